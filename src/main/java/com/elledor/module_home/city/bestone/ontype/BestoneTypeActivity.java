/*
 * Shows every phone-book entry of one category, sorted after each title is turned into pinyin,
 * with a letter index bar and a local search. initData reads the category id and title from the
 * launching intent, sets up both lists and the listeners, then asks the presenter to load. Results
 * come back through showBeanList or showError, which set the LoadingLayout's state. allItems is
 * shared by the list adapter, the item decoration, the scroll and index-bar handlers and the
 * search filter, so it is cleared and refilled in place. A search copies matches into searchItems
 * and shows the search list instead of the full list, and clearing the text box switches back.
 */
package com.elledor.module_home.city.bestone.ontype;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.promeg.pinyinhelper.Pinyin;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.module_home.R;
import com.elledor.module_home.R2;
import com.elledor.module_home.city.bestone.SearchAdapter;
import com.elledor.module_home.utils.IndexBarView;
import com.elledor.module_home.utils.PinyinComparator;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.commonlib.entity.home.BestoneItemTypeBean;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/home/bestoneTypeList")
public class BestoneTypeActivity extends BaseActivity implements BestoneTypeContract.BestoneTypeView {
    @BindView(R2.id.indexbar) IndexBarView indexbar;
    @BindView(R2.id.title) TextView title;
    @BindView(R2.id.back) ImageView back;
    @BindView(R2.id.loadMask) LoadingLayout loadMask;
    @BindView(R2.id.alllist) RecyclerView alllist;
    @BindView(R2.id.gosearch) ImageView gosearch;
    @BindView(R2.id.searchClear) ImageView searchClear;
    @BindView(R2.id.searchText) EditText searchText;
    @BindView(R2.id.searchList) RecyclerView searchList;

    private BestoneTypeContract.BestoneTypePresenter presenter;
    /**
     * Created once in initAllList and given to both the adapter and the decoration, which hold
     * this same instance; assigning a new list here would leave them showing the old one.
     */
    private ArrayList<BestoneItemTypeBean> allItems;
    /**
     * Stays null until the first search, which is how onSearchClick knows the search list still
     * has to be built.
     */
    private ArrayList<BestoneItemTypeBean> searchItems;
    /**
     * Set only after a non-empty load; until then a search does nothing, and clearing the text
     * leaves the loading layout in its current state.
     */
    private boolean hasData = false;
    private AlllistAdapter allAdapter;
    private SearchAdapter searchAdapter;
    /**
     * Kept so that onRetryClick can repeat the same request.
     */
    private String typeId;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_bestone_type;
    }

    @Override
    protected BaseIViewPresenter createPresenter() {
        // No base-class presenter is used; this screen builds its own BestoneTypePresenter in
        // initView.
        return null;
    }

    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar(ImmersionBar mImmersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void initListener() {

    }

    private void initView() {
        // The activity must be started with extras holding "typeid" and "title"; if getExtras()
        // returns null, this line throws.
        typeId = getIntent().getExtras().getString("typeid");
        title.setText(getIntent().getExtras().getString("title"));
        loadMask.setStatus(LoadingLayout.Loading);
        presenter = new BestoneTypePresenter(this);
        // The list, adapter and decoration must exist before loadBestoneTypes, because
        // showBeanList fills allItems and notifies allAdapter.
        initAllList();

        alllist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) alllist.getLayoutManager();
                // The letter of the top visible row is highlighted, so the index bar follows the
                // scroll position.
                int position = layoutManager.findFirstVisibleItemPosition();
                indexbar.setSelectedLetter(String.valueOf(allItems.get(position).getFirstPinYin()));
            }
        });

        // Only the letter is used; the index-bar position is passed on but scrollToLetter ignores
        // it.
        indexbar.setIndexOnClickListener((position, letter) -> {
            // 点击了第“position”个位置，点击的字母是“letter”
            scrollToLetter(position,letter);
        });
        back.setOnClickListener(view -> onBackClick(view));
        loadMask.setOnReloadListener(view -> onRetryClick(view));
        // Clearing the text returns to the full list and, once the list has loaded, resets the
        // loading layout to Success.
        // This undoes an Empty "no results" state left by an earlier search.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(searchText.getText().toString())) {
                    searchClear.setVisibility(View.GONE);
                    showSearchMode(true);
                    if (hasData) {
                        loadMask.setStatus(LoadingLayout.Success);
                    }
                }else {
                    searchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        searchClear.setOnClickListener(view -> onClearClick(view));
        gosearch.setOnClickListener(view -> onSearchClick(view));
        presenter.loadBestoneTypes(typeId);
    }

    /**
     * A linear scan for the first item whose section letter matches. Because allItems is sorted,
     * that item starts its section. For example, with letters A, A, C, D, tapping C puts item 2 at
     * the top, since offset 0 aligns it with the list's top edge. If no item has the letter, the
     * list does not move.
     */
    private void scrollToLetter(int position, String letter) {
        // 遍历所有数据，找到第一个与指定字母相同的位置并跳转
        for (int i=0; i<allItems.size(); i++) {
            if (String.valueOf(allItems.get(i).getFirstPinYin()).equals(letter)) {
                ((LinearLayoutManager)alllist.getLayoutManager()).scrollToPositionWithOffset(i,0);
                break;
            }
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onRetryClick(View view) {
        loadMask.setStatus(LoadingLayout.Loading);
        presenter.loadBestoneTypes(typeId);
    }

    private void onClearClick(View view) {
        // An empty text fires afterTextChanged, which hides this button and shows the full list
        // again.
        searchText.setText("");
    }

    /**
     * Searching needs loaded data and a key that is not blank, but the keyboard is hidden on every
     * tap.
     */
    private void onSearchClick(View view) {
        if (hasData) {
            String searchKey = searchText.getText().toString();
            // A key of spaces only, such as "   ", is rejected here; "  abc " is searched as
            // "abc".
            if (!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(searchKey.trim())) {
                searchKey = searchKey.trim();
                if (searchItems==null) {
                    initSearchList();
                }
                // The key is given to the adapter before filterItems notifies it, so rows that are
                // bound again see the new key.
                searchAdapter.setSearchKey(searchKey);
                showSearchMode(false);
                filterItems(searchKey);
            }
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * 初始化列表
     */
    private void initAllList() {
        allItems = new ArrayList<>();
        alllist.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets the same list the adapter shows, so it always reads the current,
        // sorted items.
        alllist.addItemDecoration(new BestoneItemDecoration(allItems,this));
        allAdapter = new AlllistAdapter(this, allItems);
        alllist.setAdapter(allAdapter);
    }

    /**
     * 初始化搜索列表
     */
    private void initSearchList() {
        searchItems = new ArrayList<>();
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(BestoneTypeActivity.this, searchItems);
        searchList.setAdapter(searchAdapter);
    }

    /**
     * 过滤搜索项目
     */
    private void filterItems(String searchKey) {
        // Matches are exact, case-sensitive substrings of the title or the phone number. For
        // example, key "110" matches phone "0551-110".
        searchItems.clear();
        for (BestoneItemTypeBean bean:allItems) {
            if (bean.getTitle().contains(searchKey) || bean.getPhone().contains(searchKey)) {
                searchItems.add(bean);
            }
        }
        // With no matches, the search adapter is not notified and the loading layout switches to
        // Empty with "无搜索结果"; matches bring it back to Success.
        if (searchItems.isEmpty()) {
            loadMask.setEmptyImage(0);
            loadMask.setEmptyText("无搜索结果");
            loadMask.setStatus(LoadingLayout.Empty);
        }else{
            searchAdapter.notifyDataSetChanged();
            loadMask.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * 切换界面模式
     * @param isAllModel
     */
    private void showSearchMode(boolean isAllModel) {
        // true shows the full list and index bar; false hides both and shows only the search
        // results.
        if (isAllModel) {
            alllist.setVisibility(View.VISIBLE);
            indexbar.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        }else{
            alllist.setVisibility(View.GONE);
            indexbar.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        // The message from the model is shown in the Error state, and the reload listener retries
        // with the same typeId.
        loadMask.setErrorText(error);
        loadMask.setStatus(LoadingLayout.Error);
    }

    @Override
    public void showBeanList(List<BestoneItemTypeBean> data) {
        // With null or no data, hasData stays false and allItems keeps its earlier contents.
        if (data == null || data.isEmpty()) {
            loadMask.setStatus(LoadingLayout.Empty);
        } else {
            hasData = true;
            allItems.clear();
            allItems.addAll(data);
            for (BestoneItemTypeBean bean:allItems) {
                // The title becomes upper-case pinyin with no separator, and it must be non-empty
                // for charAt(0). A first char in A–Z is the section letter; anything else,
                // such as a digit or symbol, goes under '#'.
                String pinYin = Pinyin.toPinyin(bean.getTitle(),"").toUpperCase();
                bean.setAllPinYin(pinYin);
                char firstChar = pinYin.charAt(0);
                if (firstChar>='A' && firstChar<='Z') {
                    bean.setFirstPinYin(firstChar);
                }else{
                    bean.setFirstPinYin('#');
                }
            }
            // Sorting runs only after every item has its pinyin fields set. The sorted order is
            // what scrollToLetter and the scroll listener index into.
            Collections.sort(allItems,new PinyinComparator());
            allAdapter.notifyDataSetChanged();
            loadMask.setStatus(LoadingLayout.Success);
            // The index bar starts on the first item's letter; data is not empty in this branch,
            // so index 0 exists.
            indexbar.setSelectedLetter(String.valueOf(allItems.get(0).getFirstPinYin()));
        }
    }
}
