/*
 * Shows the DineActivities entries passed in the arguments as a linear list and reports each tap
 * to the host activity. onCreate reads the selected index and the sparse array from the arguments
 * before the base onCreate runs. loadData builds an ActivityPickerAdapter from them, with this
 * fragment as the click listener, and onCreateView attaches that adapter to the RecyclerView.
 * onClick turns a tapped row into an onItemPicked call on the host, which onAttach requires to
 * implement OnPickListener.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ActivityPickerAdapter;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.utils.MarginItemDecoration;

public class ActivityPickerFragment extends RecyclerViewFragment implements View.OnClickListener {
	public static final int                 CITY_PICKER    = 0;
	public static final int                 THEME_PICKER    = 1;
	public static final String    ARG_ACTIVITIES = "param2";
	public static final String    ARG_PARAM_SELECTION = "param3";

	/**
	 * Passed back unchanged as the first argument of every onItemPicked call.
	 */
	protected int              WHICH;
	protected SparseArray<DineActivities>   sparse;
	protected int              mSelection;


	private OnPickListener mListener;
	private Unbinder mUnbinder;

	public interface OnPickListener {
		void onItemPicked(int WHICH, String name, Object obj, int index);
	}

	public interface PickerReadyListener {
		void onSelectionReady();
	}

	public ActivityPickerFragment() {
		// Required empty public constructor
	}

	@Override
	protected void loadData() {
		mAdapter = new ActivityPickerAdapter(getActivity(), sparse, this, mSelection);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

		if (getArguments() != null) {
			// With no selection argument the selection falls back to CITY_PICKER, which is 0.
			mSelection = getArguments().getInt(ARG_PARAM_SELECTION, CITY_PICKER);
			sparse = getArguments().getSparseParcelableArray(ARG_ACTIVITIES);
		}

		// The array is null when there are no arguments or no activities key. An empty array keeps
		// the size check in onCreateView and the adapter working, and the list starts in its
		// loading state.
		if (sparse == null) {
			sparse = new SparseArray<>();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mUnbinder = ButterKnife.bind(this, v);

		mRecyclerView.addItemDecoration(new MarginItemDecoration(getActivity(), R.dimen.item_margin_concierge));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// An empty list shows the loading indicator instead of empty rows.
		if (sparse.size() == 0) mRecyclerView.showLoading();
		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement OnPickListener fails here, at attach time, with a
			// ClassCastException naming the context.
			mListener = (ActivityPickerFragment.OnPickListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnItemClick");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both strings are fixed, so every saved state holds at least this one entry when it
		// reaches the base class.
		String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUnbinder.unbind();
	}

	@Override
	public void onClick(View v) {
		// The index and name are read from the tags under R.id.text and R.id.avatar, so each
		// clickable row must carry both. The index also picks the adapter's item that goes to the
		// host.
		int index = (int) v.getTag(R.id.text);
		String name = (String) v.getTag(R.id.avatar);
		DineActivities obj = ((ActivityPickerAdapter) mAdapter).getActivity(index);
		mListener.onItemPicked(WHICH, name, obj, index);
	}
}
