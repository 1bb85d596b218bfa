/*
 * Base fragment for a menu item detail screen that subclasses fill in through initialize, showItem
 * and the other abstract hooks. onCreate reads the item id, merchant id, merchant name and
 * online-menu flag from the arguments, lets saved state override the item id and restore the item
 * entity, and then calls initialize. Because this runs before onCreateView, the bound views do not
 * exist yet inside initialize. A static MenuItemHandler passes a fetched MenuItemsEntity to
 * showItem. The app bar offset callback shows the toolbar title only when the header is fully
 * collapsed, and the host activity, which must implement MenuItemDetailsListener, is told about
 * resume and detach.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.DineUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.views.FlowLayout;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.SafeFragmentHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.MenuItemImage;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.List;
import java.util.Map;

@YAKid("MenuItemDetails")
public abstract class AbstractMenuItemFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    public static final String FRAG_TAG = "MenuItemDetailsFragment";
    /**
     * The same key is used for the item id in both the fragment arguments and the saved-state
     * bundle.
     */
    public static final String MENU_ITEM_ID = "menu_item_id";
    /**
     * Key for the item entity, which is only written to and read from saved state, never from the
     * arguments.
     */
    public static final String MENU_ITEM = "menu_item_entity";
    public static final int MAX_ITEMS = 99;

    @BindView(R.id.item_image)
    ImageView mItemImage;

    @BindView(R.id.item_title_again)
    TextView mTitleAgain;

    @BindView(R.id.item_description)
    ExpandableTextView mItemDesc;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.tags_layout)
    FlowLayout mTagsLayout;

    @BindView(R.id.item_spinner)
    CustomItemSpinner mItemSpinner;

    @BindView(R.id.notes_layout)
    RelativeLayout mNotesHeader;

    @BindView(R.id.notes_editext)
    EditText mNotesEditText;

    @BindView(R.id.options_view)
    RecyclerView mOptionsList;

    @BindView(R.id.options_layout)
    RelativeLayout mOptionsLayout;

    @BindView(R.id.option_sizes_tv)
    TextView mOptionsTitle;

    @BindView(R.id.required_tv)
    TextView mOptionRequired;

    @BindView(R.id.toppings_layout)
    LinearLayout mToppingLayout;

    @BindView(R.id.options_cardview)
    CardView mOptionsCardview;

    @BindView(R.id.option_label)
    TextView mOptionsLabel;

    @BindView(R.id.btn_add_cart)
    Button mBtnAddCart;

    @BindView(R.id.layout_nested_menu)
    NestedScrollView frameLayout;

    @BindView(R.id.menu_item_title)
    TextView mTitle;

    @BindView(R.id.menu_item_sub_title)
    TextView mSubTitle;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapse;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    protected PricesEntity mSelectedPrice;

    protected Map<String, View> toppingViewMap;

    protected String itemId;

    protected String merchantId;
    protected String mMerchantShortName;

    protected boolean mIsOnlineMenu;

    /**
     * Singleton fetched once, when the fragment instance is constructed.
     */
    protected SingleAppApi mSingleAppApi = SingleAppApi.getInstance();

    protected MenuItemsEntity mMenuItemsEntity;

    protected MenuItemDetailsListener mCallback;

    /**
     * Static, so all instances share it, and each onCreate replaces it with a handler bound to the
     * newest fragment.
     */
    protected static SafeCallback<MenuItemsEntity, AbstractMenuItemFragment> menuItemHandler;


    /** boolean isShow and int scrollRange control the toolbar title. */
    private boolean isShow = false;
    /**
     * A value of -1 means the range has not been measured yet; the first onOffsetChanged call
     * stores getTotalScrollRange here.
     */
    private int scrollRange = -1;

    /**
     * Set to true only when the first image has a non-empty xlarge URL, and nothing in this class
     * resets it.
     */
    protected boolean hasImage = false;
    /**
     * Any failure of the cast is rethrown as a ClassCastException that names the host activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback =(MenuItemDetailsListener) context;
        } catch (Exception e) {
            throw new ClassCastException(getActivity().toString() + " must implement MenuItemDetailsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment with Ams and attaches a context builder to the activity whose
        // constructContext adds nothing.
        Ams.get().register(this);

        Ams.get().addContextBuilder(new EmptyEventContextBuilder(){
            @Override
            public void constructContext() {
                // Do nothing.
            }
        },getActivity());

        menuItemHandler = new MenuItemHandler(this);

        // Argument fields are read first, so saved state below can overwrite itemId when the
        // fragment is recreated.
        Bundle args = getArguments();
        if(args != null) {
            itemId = getArguments().getString(MENU_ITEM_ID);
            merchantId = args.getString("merchant_id");
            mMerchantShortName = args.getString("merchant_name");
            mIsOnlineMenu = args.getBoolean("is_online_menu");
        }

        // The entity is only restored here; on a first launch mMenuItemsEntity stays null until a
        // subclass loads it.
        if(savedInstanceState != null) {
            itemId = savedInstanceState.getString(MENU_ITEM_ID);
            mMenuItemsEntity = savedInstanceState.getParcelable(MENU_ITEM);
        }

        // Transparent status bar on lollipop
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        }
        // Runs last, so subclasses see the argument and restored fields, but not the views, which
        // are bound later in onCreateView.
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_menu_item_details, container, false);
        ButterKnife.bind(this,view);
        // The app bar is looked up directly because it has no bound field; it only needs to
        // register this fragment as its offset listener.
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);

        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        appBarLayout.addOnOffsetChangedListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(MENU_ITEM_ID, itemId);
        outState.putParcelable(MENU_ITEM, mMenuItemsEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every resume, so the host is notified again each time the fragment becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCallback.onShowItemDetail();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback.onDetatch();
    }

    protected abstract void initialize();

    abstract void updatePrice(double delta);

    abstract void bindModifier(ModifiersEntity modifierEntity, View view);

    /**
     * Called by MenuItemHandler when a fetch succeeds.
     */
    abstract void showItem(MenuItemsEntity result);

    abstract void resetSelection();

    public interface MenuItemDetailsListener {
        void onAddItemToCart(MenuItemsEntity itemsEntity, PricesEntity mSelectedPrice, int quantity, String notes);
        void onDetatch();
        void onShowItemDetail();
    }

    /**
     * Changes only the background colour; the text colour set by styleAddCartEnabled is left as it
     * is.
     */
    protected void styleAddCartDisabled() {
        mBtnAddCart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.darkerGrey));
        mBtnAddCart.setClickable(true);
    }

    /**
     * Sets the enabled background, the text colour and the enabled state together.
     */
    protected void styleAddCartEnabled() {
        mBtnAddCart.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.primaryLight));
        mBtnAddCart.setTextColor(ContextCompat.getColor(getContext(),R.color.darkestGrey));
        mBtnAddCart.setEnabled(true);
    }

    /**
     * Only the first image's xlarge URL is used. For example, an empty image list or an empty URL
     * shows a random placeholder and tints the toolbar icons primaryLight, and hasImage stays
     * false.
     */
    protected void loadItemImage(ImageView mItemImage, MenuItemsEntity itemsEntity) {
        List<MenuItemImage> images = itemsEntity.getImages();
        if (!images.isEmpty()) {
            if (!images.get(0).getXlarge().isEmpty()) {
                Picasso.with(getContext()).load(images.get(0).getXlarge())
                        .into(mItemImage);
                hasImage = true;
            }
            else {
                mItemImage.setImageResource(DineUtils.getRandomLargePlaceholder());
                DineUtils.styleToolbarIcons(getActivity(), mToolbar, R.color.primaryLight, true);
            }
        }
        else {
            mItemImage.setImageResource(DineUtils.getRandomLargePlaceholder());
            DineUtils.styleToolbarIcons(getActivity(), mToolbar, R.color.primaryLight, true);
        }
    }

    /**
     * Each detail string becomes a rounded tag view, with hyphens turned into spaces before
     * capitalizing, e.g. "gluten-free" is passed to capitalize as "gluten free". Margins and
     * padding are raw pixel values, and views are appended without clearing the existing ones.
     */
    protected void loadTags(MenuItemsEntity result) {
        List<String> tags = result.getDetails();
        if(!tags.isEmpty()) {
            for(String str : tags) {
                TextView tagView = new TextView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(16,16,16,16);
                tagView.setLayoutParams(lp);
                tagView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.rounded_corner));
                tagView.setText(DineUtils.capitalize(str.replace('-', ' ')));
                tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.darkestGrey));
                tagView.setPadding(16, 8, 16, 8);
                mTagsLayout.addView(tagView);
            }
            mTagsLayout.setVisibility(View.VISIBLE);
        }
        else {
            mTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when it is fully
     * collapsed. With a range of 300, an offset of -300 sums to 0 and shows the title in dark
     * icons, while -299 with isShow set hides it again. isShow stops the styles from being
     * reapplied on every scroll event.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mCollapse != null) {
            if(scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            if(scrollRange + verticalOffset == 0)
            {
                mTitle.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.VISIBLE);
                DineUtils.styleToolbarIcons(getContext(), mToolbar, R.color.darkestGrey, true);
                isShow = true;
            } else if(isShow) {
                mTitle.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
                DineUtils.styleToolbarIcons(getContext(), mToolbar, R.color.primaryLight, true);
                isShow = false;
            }
        }
    }

    /**
     * Static nested class, so it holds no implicit outer reference; it reaches the fragment only
     * through the super constructor and getRef.
     */
    private static class MenuItemHandler extends SafeFragmentHandler {

        MenuItemHandler(AbstractMenuItemFragment fragment) {
            super(fragment);
        }

        /**
         * Casts without a check, so a result that is not a MenuItemsEntity throws a
         * ClassCastException here.
         */
        @Override
        public void onSuccess(Object result) {
            handleSuccess((MenuItemsEntity) result);
        }

        /**
         * The superclass success handling runs before the item is handed to the referenced
         * fragment's showItem.
         */
        public void handleSuccess(MenuItemsEntity result) {
            super.onSuccess(result);
            AbstractMenuItemFragment f = (AbstractMenuItemFragment) getRef();
            f.showItem(result);
        }
    }
}
