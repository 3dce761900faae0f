package unnamed;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Size the text input of the current mode to the space left in the scroll view.
 * Runs once, then removes itself.
 */
public class ScrollHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewInfoExchangeMod m_parent;
	final ScrollView m_scroll;

	/**
	 * Construct the listener.
	 * @param parent The parent activity managing this window.
	 * @param view The scroll view to be scaled for.
	 */
	public ScrollHeightListener(ViewInfoExchangeMod parent, ScrollView view) {
		m_parent = parent;
		m_scroll = view;
	}

	/**
	 * This is a global layout listener, so it has no parameters.
	 */
	@Override
	public void onGlobalLayout(){
		// This runs after layout, when heights are known. The space left is the scroll height
		// minus this layout's height and a 12-unit margin scaled by the parent, e.g. 800 - 300 -
		// 24 = 476 pixels.
		final RelativeLayout rl = (RelativeLayout) m_parent.findViewById(R.id.info_exchange_ctd_linear);
		final int newHeight = m_scroll.getHeight() - rl.getHeight() - m_parent.scalePixels(12);
		// Only modes 4 and 5 have an input to size. Other modes still remove the listener below.
		switch(ViewInfoExchangeMod.getMode(m_parent)){
			case 4:
				ViewInfoExchangeMod.getMailInput(m_parent).setMinHeight(newHeight);
				break;
			case 5:
				ViewInfoExchangeMod.getHomeMessageInput(m_parent).setMinHeight(newHeight);
				break;
			default:
				break;
		}
		// Removing itself here limits the sizing to the first layout pass. It must have been
		// registered on this scroll view's observer.
		m_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
