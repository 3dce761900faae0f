package com.dalvilix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import unnamed.CrashHandler;
import unnamed.GiftIdeaItemClickListener;
import unnamed.GiftIdeasAdapter;
import unnamed.HttpPostTask;
import unnamed.MessageKey;
import unnamed.RequestKey;
import unnamed.ServerOperation;
import unnamed.ServerUrls;
import unnamed.TextEntry;

public class ViewGiftIdeas extends CustomActivity {

	private TextView titleView = null;
	private TextView subtitleView = null;
	private ListView ideasListView = null;

	private JSONArray ideasJson = null;
	private ArrayList ideas = new ArrayList();

	private String sex = null;

	// Accessor used by the listener classes
	public static ArrayList getIdeas(ViewGiftIdeas activity) {
		return activity.ideas;
	}
	
	/** Creates the intial state of the activity*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_ideas);
				
	    // Make sure that all uncaught exceptions will be brought to our crash handler
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	    
	    showAds();
	    
		this.titleView = (TextView) findViewById(R.id.TextTitle);
		this.subtitleView = (TextView) findViewById(R.id.TextTitleSub);
		this.ideasListView = (ListView) findViewById(R.id.GiftIdeasList);
					
		// Get the gender filter that was sent from the caller activity
		Bundle extras = getIntent().getExtras();
		
        // The SEXE extra must be present, because requestIdeas calls equals on it. The value
        // RequestKey.NULL means no gender filter is sent.
        sex = extras.getString(RequestKey.SEXE.getValue());
				
		// Prepare to handle when the user selects one of the ideas
		ideasListView.setOnItemClickListener(new GiftIdeaItemClickListener(this));
		
        pendingNavigation = true;
        retryCount = 0;
		
		// onLoaded only sets titles and visibility, so it can run before the response arrives. The
		// list is filled later by parseIdeas.
		requestIdeas();
		onLoaded();
		
	}
	
	/** Handles returning to this activity*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (resultCode) {

			// Only RESULT_OK for request code 1 is forwarded: this activity closes and passes OK
			// to its caller. Any other result leaves it open.
			case RESULT_OK: {
				switch (requestCode) {
					case 1:
						// Pass the successful result back to the calling activity
						try {
							setResult(RESULT_OK, getIntent());
							finish();
						} catch (Exception ex) {
						}
		
						break;
					} 
				}
		}

	}
	
	/** The following method creates an option menu with the graphic and title associated with a mode. */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gift_ideas_menu, menu);
		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			
			MenuItem item;
			// The refresh item must exist in gift_ideas_menu, otherwise setTitle throws and
			// reportError is called.
			item = menu.findItem(R.id.MenuGiftIdeaRefresh);
			item.setTitle(translate(MessageKey.SUGGESTION_CADEAU_REFRESH_BUTTON.getKey()));

		} catch (Exception ex) {
			reportError(ex);
		}
			
		return super.onPrepareOptionsMenu(menu);
	}
	
	/** Handles option menu selection*/

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {

		super.onOptionsItemSelected(mi);

		switch (mi.getItemId()) {

        	// Refresh the list of gift ideas
	        case R.id.MenuGiftIdeaRefresh:
				
				// Resetting retryCount starts the refresh from zero instead of the count left by
				// the previous request.
				retryCount=0;
				requestIdeas();
				break;
				
			default:
				
		        break;

		}
		return false;
		
	}

	/** Requests a random list of gift ideas from the server.*/
	private void requestIdeas() {

		// Specify the current action for all UI object visiblity initialization decisions.
		lastDialogId = 0;

		requestInFlight = false;
		
		//Run the HTTP client with the request parameters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RequestKey.URL.getValue(), 
				ServerUrls.getAppUrl()));		
		params.add(new BasicNameValuePair(RequestKey.ACTION.getValue(), 
				ServerOperation.GET_RANDOM_SUGGESTIONS.getValue()));
		
		if (!this.sex.equals(RequestKey.NULL.getValue())) {
			params.add(new BasicNameValuePair(RequestKey.SEXE.getValue(), 
					sex));
		}
		params.add(new BasicNameValuePair(RequestKey.LOC.getValue(), 
				locale));
		params.add(new BasicNameValuePair(RequestKey.SESS_ID.getValue(), 
				this.prefs.getString(RequestKey.SESSION_ID.getValue(), null)));
		new HttpPostTask(this, this.requestCallback, this.prefs, this.retryCount).execute(params.toArray(new NameValuePair[params.size()]));

	}	
	
	/** Specifies what action to take after the server returns a successful JSON response */ 
	@Override
	public void onResult(Object obj) {
		
		switch (lastDialogId){
	
			// Gift ideas requested
			case 0:
				
				// Server has returned the list of gift ideas
				try {
					
					parseIdeas((JSONObject)obj);
		    		
		    		// The flags change only after parsing succeeds. A failure goes to reportError
		    		// and leaves them as they were.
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
				
				requestIdeas();
		
				break;

		}

	}
	
	/** Parses the gift ideas one by one and puts them in the list control */
	private void parseIdeas(final JSONObject obj) throws JSONException {

		// Replace the current list with the returned ideas.
		this.ideas.clear();
		
		this.ideasJson = obj.getJSONArray(RequestKey.LIST_CADEAUX.getValue());
		
		for (int i = 0; i < this.ideasJson.length(); i++) {
			
			this.ideas.add(new TextEntry(i, this.ideasJson.getString(i) ));
			
		}

		GiftIdeasAdapter ideasAdapter;
		ideasAdapter = new GiftIdeasAdapter(this, this, R.layout.gift_idea_item, this.ideas);

		this.ideasListView.setAdapter(ideasAdapter);

	}
	
	/** This function fills in the UI components from the data collected by the request */
	@Override
	public void onLoaded() {
		
		try {

			titleView.setText(translate(MessageKey.SUGGESTION_CADEAU_TITLE.getKey()));
			subtitleView.setText(translate(MessageKey.SUGGESTION_CADEAU_TITLE_SUB.getKey()));
			this.titleView.setVisibility(View.VISIBLE);
			this.subtitleView.setVisibility(View.VISIBLE);
			this.ideasListView.setVisibility(View.VISIBLE);
						
		} catch (Exception ex) {
				reportError(ex);
		}
		
	}
	
}
