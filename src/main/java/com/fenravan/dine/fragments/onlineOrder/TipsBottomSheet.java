/*
 * Shows a bottom sheet with two pager tabs for choosing a tip: page 0 is a percent list loaded
 * from a string-array resource, and page 1 is a free-form cash field. onCreate restores the last
 * tip text and tab from the arguments and registers an analytics context that exposes both.
 * Tapping a percent row, or pressing Done in the cash field, dismisses the sheet. onDismiss reads
 * the value from the current page, writes it and the page index back into the arguments, and hands
 * the value to the listener. The pager adapter reads the value and type fields to preselect a row
 * or prefill the cash text.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SelectableAdapter;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.MarginItemDecoration;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.views.StateRecyclerView;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;

@YAKid("TipsPage")
public class TipsBottomSheet extends BottomSheetDialogFragment {

    ViewPager mViewPager;

    TabLayout mTabLayout;

    private TipSelectedListener mListener;
    public static final String KEY_SELECTED_TIP = "key_selected_tip";
    /**
     * Only onDismiss writes this key and newInstance does not, so a new sheet reads 0 and opens on
     * the percent page.
     */
    private static final String KEY_SELECTED_TIP_TYPE = "key_selected_tip_type";
    public static final String FRAG_TAG = "TIP_TAG";

    /**
     * Tip text the sheet opens with; read by the analytics context and by the pager adapter.
     */
    private String value = "0";

    /**
     * Pager page index: 0 for the percent list, 1 for cash.
     */
    private int type = 0;

    /**
     * toString is called on the argument, so null throws. A result equal, ignoring case, to a
     * percent entry preselects that row.
     */
    public static TipsBottomSheet newInstance(Object selectedTip) {

        Bundle args = new Bundle();
        args.putString(KEY_SELECTED_TIP, selectedTip.toString());

        TipsBottomSheet fragment = new TipsBottomSheet();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ams.get().register(this);
        // The anonymous builder reads value and type each time a context is constructed, so it
        // reports their current values, not the values at registration.
        Ams.get().addContextBuilder(new EmptyEventContextBuilder() {
            @Override
            public void constructContext() {
                super.constructContext();
                addContext("%VALUE%", value);
                addContext("%TIP_TYPE%", type);
            }
        }, getActivity());


        Bundle bundle = getArguments();
        // Because onDismiss writes back into these same arguments, a sheet rebuilt from them
        // reopens on the last tab with the last value.
        if (bundle != null && bundle.size() > 0) {
            value = bundle.getString(KEY_SELECTED_TIP);
            type = bundle.getInt(KEY_SELECTED_TIP_TYPE);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_tips, null);
        mViewPager = contentView.findViewById(R.id.bottom_sheet_tips_vp);
        mTabLayout = contentView.findViewById(R.id.bottom_sheet_tips_tl);
        ButterKnife.bind(this, contentView);

        dialog.setContentView(contentView);

        // The fragment's dismiss serves as the rows' dismiss listener, so tapping a percent row
        // closes the sheet.
        mViewPager.setAdapter(new TipsPagerAdapter(getContext(), TipsBottomSheet.this::dismiss));
        // The page-change listener is added after this call, so opening directly on the cash page
        // does not run the keyboard logic below.
        mViewPager.setCurrentItem(type);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mCashTip is set only once the cash page has been instantiated.
                EditText cashTip = ((TipsPagerAdapter) mViewPager.getAdapter()).getCashInput();
                // The cash page needs the keyboard, the percent page does not
                if (position == 1) {
                    DineUtils.showKeyboard(cashTip);
                } else {
                    DineUtils.hideKeyboard(cashTip);
                }
            }
        });
        // Tab labels come from getPageTitle: "%" for page 0 and "$" for page 1.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        int index = mViewPager.getCurrentItem();
        String tipValue = getSelectedTip();
        // Keep the selection so a reopened sheet shows it again
        this.getArguments().putString(KEY_SELECTED_TIP, tipValue);
        this.getArguments().putInt(KEY_SELECTED_TIP_TYPE, index);
        // A sheet that the system recreated has no listener.
        if (mListener != null) mListener.onTipSelected(tipValue);
    }

    /**
     * Page 0 returns the percent adapter's selected entry; page 1 returns the cash field's text as
     * typed, which may be empty.
     */
    private String getSelectedTip() {
        return (((TipsPagerAdapter) mViewPager.getAdapter()).getTipText(mViewPager.getCurrentItem()));
    }

    public void setListener(TipSelectedListener listener) {
        mListener = listener;
    }


    /**
     * List adapter for the percent entries. It remembers one selected position, and a row tap
     * records that row, toggles its selection, and asks for dismissal.
     */
    public static class TipsSelectionAdapter extends SelectableAdapter<String, RecyclerView.ViewHolder>
            implements View.OnClickListener {
        private TipDismissListener mListener;
        private String mCurrentValue;
        /**
         * Stays 0 when no entry matches the starting value, so the first entry is reported by
         * default.
         */
        private int mSelectedTipPosition;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTipViewHolder((TipVH) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTipViewHolder(parent, viewType);
        }

        TipsSelectionAdapter(ArrayList<String> count, final String currentValue, TipDismissListener listener) {
            super(count);
            mCurrentValue = currentValue;
            mListener = listener;
            // The whole list is scanned and the last case-insensitive match wins. For example,
            // with entries A, B, C and a value of "b", the position is 1.
            for (int i = 0; i < count.size(); i++) {
                if (count.get(i).equalsIgnoreCase(currentValue)) {
                    mSelectedTipPosition = i;
                }
            }
        }

        public TipVH createTipViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.online_menu_modifier_item, parent, false);

            // One listener serves every row; onClick identifies the row by the position tag set in
            // bind.
            view.setOnClickListener(this);

            TipVH tipVH = new TipVH(view);

            return tipVH;
        }

        public void bindTipViewHolder(TipVH holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View view) {
            // The position is stored before dismissal so that onDismiss, through getSelectedCount,
            // sees the tapped row.
            mSelectedTipPosition = ((Integer) view.getTag()).intValue();
            toggleSelection(mSelectedTipPosition);
            mListener.onRequestDismiss();
        }

        String getSelectedCount() {
            return items.get(mSelectedTipPosition);
        }

        class TipVH extends BaseViewHolder<String> {
            @BindView(R.id.menu_item_title)
            TextView name;

            TipVH(View view) {
                super(view);
                // The shared row layout also has a price and a radio button; hiding them leaves
                // only the title.
                view.findViewById(R.id.price).setVisibility(View.GONE);
                view.findViewById(R.id.radio_btn).setVisibility(View.GONE);
            }

            @Override
            public void bind(String text, int position) {
                // Recycled holders are re-tagged on every bind, so onClick always reads the row's
                // current position.
                itemView.setTag(position);
                itemView.setTag(R.id.analytic_tag,
                        new AppClickContextBuilder("cart_list_item_tip", itemView.getContext()));

                name.setText(text);
                // The row matching the opening value is marked selected every time it binds.
                if (mCurrentValue.equalsIgnoreCase(text)) {
                    setSelected(position, true);
                }

                // Both branches set the drawable because a recycled holder may still show the
                // check icon from an earlier row.
                if (isSelected(position)) {
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_purple_24dp, 0, 0, 0);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }


    /**
     * Non-static inner class, so it reads the fragment's value and type fields and calls
     * getResources, getActivity and dismiss directly.
     */
    public class TipsPagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * mRecyclerView and mCashTip are assigned only when their page is instantiated; getTipText
         * and getCashInput depend on that having happened.
         */
        private StateRecyclerView mRecyclerView;
        private EditText mCashTip;
        private TipDismissListener mDismissListener;

        TipsPagerAdapter(Context context, TipDismissListener listener) {
            mContext = context;
            mDismissListener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout;

            if (position == 0) {
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view,
                        container, false);

                mRecyclerView = layout.findViewById(R.id.recyclerview);

                final ArrayList<String> arraylist = new ArrayList<>();
                CollectionUtils.addAll(arraylist, getResources().getStringArray(R.array.tips_percent));

                mRecyclerView.setLoadingView(layout.findViewById(R.id.loading_view));
                mRecyclerView.setEmptyView(layout.findViewById(R.id.empty_view));
                mRecyclerView.setErrorView(layout.findViewById(R.id.error_view));

                mRecyclerView.setLayoutManager(new LinearLayoutManager
                        (getActivity(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.addItemDecoration(new MarginItemDecoration(getContext(), R.dimen.item_margin));
                // Passing value lets the row matching the current tip start out selected.
                mRecyclerView.setAdapter(new TipsSelectionAdapter(arraylist, value, mDismissListener));

                mRecyclerView.updateEmptyState();
            } else {
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_tips_cash,
                        container, false);

                mCashTip = layout.findViewById(R.id.tips_cash_edtv);
                // Only the Done action is consumed and closes the sheet; any other action returns
                // false so default handling continues.
                mCashTip.setOnEditorActionListener((view, action, key) -> {
                    boolean handled = false;
                    if (action == EditorInfo.IME_ACTION_DONE) {
                        handled = true;
                    }

                    if (handled) {
                        dismiss();
                    }

                    return handled;
                });

                // The cash field is prefilled only when the sheet opened on the cash tab;
                // otherwise value holds a percent entry.
                if (type == 1) {
                    mCashTip.setTag(R.id.analytic_tag,
                            new AppClickContextBuilder("cart_cash_tip", mContext));
                    mCashTip.setText(value);
                }
            }

            // The view itself serves as the page key, which matches the identity check in
            // isViewFromObject.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // There are always exactly two pages, percent and cash, matching the two branches of
            // instantiateItem.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "%" : "$";
        }

        EditText getCashInput() {
            return mCashTip;
        }

        /**
         * Any position other than 0 is treated as the cash page.
         */
        String getTipText(int position) {
            if (position == 0) {
                return ((TipsSelectionAdapter) mRecyclerView.getAdapter()).getSelectedCount();
            } else {
                return mCashTip.getText().toString();
            }
        }
    }

    /**
     * Receives the chosen tip text, either a percent entry or the raw cash input.
     */
    public interface TipSelectedListener {
        void onTipSelected(String tipPercent);
    }

    /**
     * Called by a percent row after it records its selection; here it is wired to the fragment's
     * dismiss.
     */
    public interface TipDismissListener {
        void onRequestDismiss();
    }
}
