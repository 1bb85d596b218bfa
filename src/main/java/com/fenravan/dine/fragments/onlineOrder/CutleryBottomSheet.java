/*
 * Shows a bottom sheet for picking a cutlery count from a string-array resource and returns the
 * chosen entry when the sheet closes. newInstance stores a starting value in the arguments, and
 * onCreate loads the list and reads that value back. setupDialog builds the list with an adapter
 * whose pick callback dismisses the sheet. onDismiss then asks the adapter for its selection and
 * passes that string to the listener.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.CutleryAdapter;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;

public class CutleryBottomSheet extends BottomSheetDialogFragment {

    RecyclerView mCutlerySelectionLayout;

    private CutlerySelectedListener mListener;
    /**
     * Holds the value passed to the adapter as its starting selection; it stays 0 when the
     * arguments are missing or empty.
     */
    private int lastSelection;
    private ArrayList<String> list = new ArrayList<>();

    public static final String KEY_SELECTED_CUTLERY = "key_selected_cutlery";

    /**
     * The Integer is unboxed for putInt, so passing null throws a NullPointerException.
     */
    public static CutleryBottomSheet newInstance(Integer selectedCutlery) {

        Bundle args = new Bundle();
        args.putInt(KEY_SELECTED_CUTLERY, selectedCutlery);

        CutleryBottomSheet fragment = new CutleryBottomSheet();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CollectionUtils.addAll(list, getResources().getStringArray(R.array.list_numbers));

        Bundle bundle = getArguments();
        // An empty bundle is skipped, which leaves lastSelection at its default of 0.
        if (bundle != null && bundle.size() > 0) {
            lastSelection = bundle.getInt(KEY_SELECTED_CUTLERY);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_cutlery, null);
        mCutlerySelectionLayout = contentView.findViewById(R.id.recycler_view_cutlery_count);
        ButterKnife.bind(this, contentView);

        dialog.setContentView(contentView);

        // dismiss is the adapter's callback, so a pick closes the sheet, and closing the sheet
        // runs onDismiss, which reports the result.
        mCutlerySelectionLayout.setAdapter(new CutleryAdapter(list, this::dismiss, lastSelection));

        mCutlerySelectionLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // A sheet that the system recreated has no listener. The result is whatever the adapter
        // reports, even when nothing new was picked.
        if (mListener != null) mListener.onCutlerySelected(((CutleryAdapter) mCutlerySelectionLayout.getAdapter()).getSelectedCount());
    }

    /**
     * The listener is only held in memory and is not saved in the arguments.
     */
    public void setListener(CutlerySelectedListener listener) {
        mListener = listener;
    }

    /**
     * The parameter is named tipPercent, but here it receives the adapter's selected cutlery
     * entry.
     */
    public interface CutlerySelectedListener {
        void onCutlerySelected(String tipPercent);
    }

    public interface CutleryDismissListener {
        void onRequestDismiss();
    }
}
