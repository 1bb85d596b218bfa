package com.fenravan.dine.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.DineUtils;

/**
 * Contest view
 *
 */
public class ContestCarouselView extends LinearLayout {

	private ContestInfo mActiveContest;
	private ContestListener mListener;
	private View contestView;
	private Unbinder bind;

	public ContestCarouselView(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(bind != null){
			bind.unbind();
		}
	}

	/**
	 * Initializes the carousel view.
	 *
	 * @param context context in which this view being used
	 */
	private void initView(Context context) {
		// Inflated without attaching; the view is handed to the listener, which places it in the
		// carousel.
		contestView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_carousel_long, this, false);
		((TextView) contestView.findViewById(R.id.list_item_carousel_tv)).setText("");
		ImageView imageView = contestView.findViewById(R.id.list_item_carousel_iv);
		Picasso.with(getContext())
				.load(R.drawable.summerlicious_contest_visual1000x500px_720)
				.fit()
				.centerCrop()
				.placeholder(DineUtils.getRandomLargePlaceholder())
				.into(imageView);

		// Bound against the inflated child and released in onDetachedFromWindow.
		bind = ButterKnife.bind(this, contestView);

		// The context must be an Activity implementing ContestListener, or this cast throws at
		// construction.
		mListener = (ContestListener) getContext();
	}

	public void setContestDetails(ContestInfo activeContest) {
		this.mActiveContest = activeContest;
		// Requires initView to have set mListener, which every constructor does.
		mListener.addContestToCarousel(contestView, mActiveContest);
	}

	/**
	 * Listener that receives the contest view
	 */
	public interface ContestListener {
		/**
		 * Adds a view to the carousel list to be shown
		 *
		 * @param v             the view being added
		 * @param activeContest contest information
		 */
		void addContestToCarousel(View v, ContestInfo activeContest);
	}

}
