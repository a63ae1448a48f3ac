/*
 * Shows nearby shops as four pages in a ViewPager, one listing fragment per page, with four radio
 * buttons acting as tabs. The bid, cxid and sc_id filters come from the launching Intent and are
 * passed unchanged to every fragment's newInstance; sc_id defaults to "1" when empty. Swiping
 * updates the checked radio button through ChangeGoodsBackgroud, and the click methods move the
 * pager, which fires the same listener. The activity registers itself with AppManager on create
 * and asks AppManager to finish it on destroy.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.VpAdapter;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.ShopHelper;

/**
 * 附近商家的列表activity
 */
public class NearbyShopListActivity extends FragmentActivity{

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.chooseType)
    TextView chooseType;
    @Bind(R.id.btnZH)
    RadioButton btnZH;
    @Bind(R.id.btnStance)
    RadioButton btnStance;
    @Bind(R.id.btnHot)
    RadioButton btnHot;
    @Bind(R.id.btnArea)
    RadioButton btnArea;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private FragmentManager fragmentManager;//碎片管理
    private NearShopOneFragment nearShopOneFragment;
    private NearShopTwoFragment nearShopTwoFragment;
    private NearShopThreeFragment nearShopThreeFragment;
    private NearShopForeFragment nearShopForeFragment;
    ArrayList<Fragment> list = new ArrayList<>();
    /**
     * Index of the selected page. It starts at 0 and is updated in onPageSelected.
     */
    int currfragment = 0;
    private String bid = "";//品牌选择
    private String cxid = "";//车型选择
    private String sc_id = "";
    private String oneName = "";
    private String twoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_nearby_shop);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        bid = getIntent().getStringExtra("bid");
        cxid = getIntent().getStringExtra("cxid");
        sc_id = getIntent().getStringExtra("sc_id");
        oneName = getIntent().getStringExtra("oneBrand");
        twoName = getIntent().getStringExtra("twoBrand");
        // An empty or missing sc_id becomes "1", so every fragment's requests carry an sc_id
        // parameter.
        if (ShopHelper.isEmpty(sc_id)) {
            sc_id = "1";
        }
        initView();

    }

    private void initView() {
        // The title shows "one-two" only when both brand names are present; otherwise it is blank.
        if (!ShopHelper.isEmpty(oneName) && !ShopHelper.isEmpty(twoName)) {
            chooseType.setText(oneName + "-" + twoName);
        } else {
            chooseType.setText("");
        }

        fragmentManager = getSupportFragmentManager();
        nearShopOneFragment=NearShopOneFragment.newInstance(bid , cxid , sc_id);
        nearShopTwoFragment=NearShopTwoFragment.newInstance(bid , cxid , sc_id);
        nearShopThreeFragment=NearShopThreeFragment.newInstance(bid , cxid , sc_id);
        nearShopForeFragment=NearShopForeFragment.newInstance(bid , cxid , sc_id);

        // The order of adding fixes each page index: One is 0, Two is 1, Three is 2 and Fore is 3.
        // These indices match the cases in ChangeGoodsBackgroud and the click methods.
        list.add(nearShopOneFragment);
        list.add(nearShopTwoFragment);
        list.add(nearShopThreeFragment);
        list.add(nearShopForeFragment);

        VpAdapter vpadapter = new VpAdapter(fragmentManager);
        vpadapter.setList(list);

        // A limit of 3 with four pages keeps every page alive, so no fragment is destroyed while
        // paging and each keeps its loaded list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(vpadapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currfragment = i;
                ChangeGoodsBackgroud(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // onPageSelected does not fire for the initial page, so tab 0 is checked here directly.
        ChangeGoodsBackgroud(0);
    }

    @OnClick(R.id.btnBack)
    void back() {
     finish();
    }

    //  选择改变时
    public void ChangeGoodsBackgroud(int poistion) {
        // Exactly one radio button ends up checked for indices 0 to 3; any other index leaves the
        // buttons unchanged.
        switch (poistion) {
            case 0:
                btnZH.setChecked(true);
                btnStance.setChecked(false);
                btnHot.setChecked(false);
                btnArea.setChecked(false);
                break;
            case 1:
                btnZH.setChecked(false);
                btnStance.setChecked(true);
                btnHot.setChecked(false);
                btnArea.setChecked(false);
                break;
            case 2:
                btnZH.setChecked(false);
                btnStance.setChecked(false);
                btnHot.setChecked(true);
                btnArea.setChecked(false);
                break;
            case 3:
                btnZH.setChecked(false);
                btnStance.setChecked(false);
                btnHot.setChecked(false);
                btnArea.setChecked(true);
                break;
        }
    }

    /**
     * Moving the pager to a different page fires onPageSelected, which updates the radio buttons.
     * Each of the four methods below picks one index from 0 to 3.
     */
    public void changeFreagemt(int num){
        viewPager.setCurrentItem(num);
    }

    public void btnZHClick(View view) {
        changeFreagemt(0);
    }

    public void btnStanceClick(View view) {
        changeFreagemt(1);
    }

    public void btnHotClick(View view) {
        changeFreagemt(2);
    }
    public void btnAreaClick(View view) {
        changeFreagemt(3);
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the view fields before AppManager is told to finish this activity.
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
