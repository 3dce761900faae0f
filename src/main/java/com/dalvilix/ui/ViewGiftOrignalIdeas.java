package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.CrashHandler;
import unnamed.HttpPostTask;
import unnamed.ListingEntry;
import unnamed.OriginalIdeaItemClickListener;
import unnamed.OriginalIdeasAdapter;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;

public class ViewGiftOrignalIdeas extends CustomActivity {

	private TextView titleView = null;
	private ListView productsListView = null;

	private JSONArray productsJson = null;
	private ArrayList products = new ArrayList();

	private String sex = null;
	private int offset = 0;
	/**
	 * Read once from AppStrings. A value that is not an integer throws NumberFormatException while
	 * the activity is being constructed.
	 */
	private int pageSize = Integer.parseInt(AppStrings.SUGGESTION_ORIGINALE_PAGE.getValue());
	private boolean firstPage = true;

	// Accessors used by the listener classes
	public static int setRetryCount(ViewGiftOrignalIdeas activity, int retryCount) {
		activity.retryCount = retryCount;
		return retryCount;
	}

	public static ArrayList getProducts(ViewGiftOrignalIdeas activity) {
		return activity.products;
	}

	public static int getOffset(ViewGiftOrignalIdeas activity) {
		return activity.offset;
	}

	/**
	 * Lets listener classes request the next page at the current offset.
	 */
	public static void loadProducts(ViewGiftOrignalIdeas activity) {
		activity.requestProducts();
	}
	
	/** Creates the intial state of the activity*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.original_ideas);
		
	    // Make sure that all uncaught exceptions will be brought to our crash handler
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
	    showAds();
	    
		this.titleView = (TextView) findViewById(R.id.TextTitle);
		this.productsListView = (ListView) findViewById(R.id.OriginalIdeasList);	
		
		Bundle extras = getIntent().getExtras();
        sex = extras.getString(RequestKey.SEXE.getValue());
        		
		// Prepare to handle when the user selects one of the products
		productsListView.setOnItemClickListener(new OriginalIdeaItemClickListener(this));
		
        pendingNavigation = true;
        this.retryCount = 0;
		
		requestProducts();
		
		onLoaded();
		
	}
	
	/** Handles returning to this activity*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (resultCode) {

			case RESULT_OK: {
				switch (requestCode) {
					case 1:
						// Pass the successful result back to the calling activity
						try {
							// Only RESULT_OK for request code 1 closes this screen and forwards OK
							// to the caller.
							setResult(RESULT_OK, getIntent());
							finish();
						} catch (Exception ex) {
						}
		
						break;
					} 
				}
		}

	}
	
	/** Requests the next page of suggested products from the server.*/
	private void requestProducts() {

		// Specify the current action for all UI object visiblity initialization decisions.
		lastDialogId = 0;

		requestInFlight = false;
		
		//Run the HTTP client with the request parameters.
		List<NameValuePair> ideas = new ArrayList<NameValuePair>();
		ideas.add(new BasicNameValuePair(RequestKey.URL.getValue(), 
				ServerUrls.getAppUrl()));		
		ideas.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), 
				ServerOperation.GET_SUGGESTION_PRODUITS.getValue()));

		if (!this.sex.equals(RequestKey.NULL.getValue())) {
			// Gender is sent lowercased under GENDER, and only when sex is not RequestKey.NULL.
			// The extra must be present, or equals throws.
			ideas.add(new BasicNameValuePair(RequestKey.GENDER.getValue(), 
					sex.toLowerCase()));
		}
		// GETNUM is sent only until the first page has been parsed.
		if (firstPage) ideas.add(new BasicNameValuePair(RequestKey.GETNUM.getValue(), "1"));
		ideas.add(new BasicNameValuePair(RequestKey.INDEX.getValue(), Integer.toString(offset)));
		ideas.add(new BasicNameValuePair(RequestKey.LENGTH.getValue(), Integer.toString(pageSize)));
		ideas.add(new BasicNameValuePair(RequestKey.LOC.getValue(), 
				locale));
		ideas.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), 
				this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(ideas.toArray(new NameValuePair[ideas.size()]));

	}	
	
	/** Specifies what action to take after the server returns a successful JSON response */ 
	@Override
	public void onResult(Object obj) {
		
		switch (lastDialogId){
	
			// Products requested
			case 0:
				
				// Server has returned the list of products
				try {
					
					parseProducts((JSONObject)obj);
		    		// firstPage turns false only after a successful parse. A failed first response
		    		// is therefore requested again as a first page, which clears the list and
		    		// sends GETNUM again.
		    		firstPage = false;
		    		requestInFlight = true;
		    		pendingNavigation = false;
														
				} catch (Exception ex) {
					reportError(ex);
				}
	
				break;
			
			// Server error dialog
			case 92:
				
				// Return with a failure status back to the calling activity.
				setResult(RESULT_CANCELED);
				finish();
					
				break;
					
		}
						
	}

	/** The error, retry and notice dialogs are the shared ones of CustomActivity. */
	@Override
	protected Dialog onCreateDialog(int id) {
		return displayDialog(new Dialog(this, R.style.AppDialog), id);
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		fillDialog(dialog, id);
	}

	/** Displays an application error specific to this activity and allows the user to exit the activity. */
	@Override
	public void onCode(int iCode) {
		
		errorText = new StringBuilder();
		// Quotes are doubled so MessageFormat keeps them literal, and iCode fills {0}.
		errorText.append(MessageFormat.format(getString(R.string.errorGeneric).replaceAll("'", "''"), iCode));
		showDialog(92);

	}

	/** Called when the HTTP request is finished*/
	@Override
	public void onCleared() {
		//Nothing to do
	}
	
	/** Specifies what action to take after the user has completed a logon operation and we now need to continue what was interrupted */ 
	@Override
	public void onProgress(int iAction){
		
		switch (iAction) {
	
			case 99:
	
				login();
		
				break;
	
			case 0:
				
				requestProducts();
		
				break;

		}

	}
	
	/** Parses the suggested products one by one and puts them in the list control */
	private void parseProducts(final JSONObject obj) throws JSONException {

		// The first page replaces the list, the following pages are appended to it.
		if (firstPage){
			this.products.clear();
		}

		this.productsJson = obj.getJSONArray(RequestKey.PRODUCTS.getValue());
		
		for (int i = 0; i < this.productsJson.length(); i++) {

			JSONObject productObj = this.productsJson.getJSONObject(i);
			// The entry index is the list size before adding, so indices continue across pages:
			// 0–19, then 20–39 for pages of 20. Every field read here is required. A missing one
			// throws JSONException partway through the page, after the earlier products were added
			// and before offset moves.
			this.products.add(
					new ListingEntry(
							this.products.size(),
							productObj.getInt(RequestKey.PRODUCT_ID.getValue()),
							productObj.getString(RequestKey.PRODUCT_NAME.getValue()),
							productObj.getString(RequestKey.PRODUCT_IMAGE_THUMB_URL.getValue()),
							productObj.getString(RequestKey.PRODUCT_AFFILIATE_URL.getValue()),
							productObj.getDouble(RequestKey.PRODUCT_PRICE.getValue()),
							productObj.getInt(RequestKey.PRODUCT_SEX.getValue()),
							productObj));
		}
		
		// offset advances by pageSize even when fewer products came back. With pageSize 20, two
		// pages give offset 40, which becomes the INDEX of the next request.
		offset = offset + pageSize ;
		OriginalIdeasAdapter productsAdapter;
		// The first page installs a new adapter. Later pages reuse the adapter already set and
		// only notify it, which relies on a first page having succeeded.
		if (firstPage) {
			productsAdapter = new OriginalIdeasAdapter(this, this, R.layout.product_item, this.products);
			this.productsListView.setAdapter(productsAdapter);
		} else {
			productsAdapter = (OriginalIdeasAdapter) this.productsListView.getAdapter();
			productsAdapter.notifyDataSetChanged();
		}


	}
	
	/** This function fills in the UI components from the data collected by the request */
	@Override
	public void onLoaded() {
		
		try {

			titleView.setText(R.string.ProductsSuggestionTitle);
			this.titleView.setVisibility(View.VISIBLE);
			this.productsListView.setVisibility(View.VISIBLE);
						
		} catch (Exception ex) {
				reportError(ex);
		}
		
	}
	
}
