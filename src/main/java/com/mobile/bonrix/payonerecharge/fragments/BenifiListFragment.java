/*
 * Hosts a three-page ViewPager for money transfer (beneficiary list, add beneficiary and
 * transactions) and links it to the activity's second tab bar. onCreateView binds the views with
 * ButterKnife, installs a SectionPagerAdapter built on the child fragment manager, and hands the
 * pager to getTabs1(). setToolbarForFragment then shows that tab bar and hides the other one. The
 * adapter creates each page on demand through the page fragments' newInstance factories and
 * supplies the tab labels.
 */
package com.mobile.bonrix.payonerecharge.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.bonrix.payonerecharge.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.payonerecharge.utils.AppUtils;
import com.mobile.bonrix.esendrs.fragments.BaseFragment;

public class BenifiListFragment extends BaseFragment {

    private SectionPagerAdapter sectionPagerAdapter;
    public static Button btn_limit;
    @BindView(R.id.pager)
    ViewPager pager;

    private String TAG = "BenifiListFragment";
    private String validate_url;
    private String status;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_benifilist, container, false);
        // ButterKnife.bind fills the @BindView pager field, so it must run before pager is used
        // below.
        ButterKnife.bind(this, v);
        AppUtils.position = 19;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // btn_limit is looked up by hand rather than through @BindView. Because the field is
        // static, the button stays reachable from other classes once this view is created.
        btn_limit = (Button) v.findViewById(R.id.btn_limit);
        // The child fragment manager makes the page fragments children of this fragment, so their
        // lifecycle follows this fragment's.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);


        return v;
    }

    /**
     * Only tabs1 is made visible, because it is the tab bar wired to this pager above.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("Money Transfer");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }


    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {
                case 0:
                    fragment = DMTBenificiaryListFragment.newInstance("0");
                    break;
                case 1:
                    fragment = DMTAddBenificeryFragment1.newInstance("1");
                    break;
                case 2:
                    fragment = DMTTransactionFragment.newInstance("2");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases handled in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            String fragmentText = null;
            switch (pos) {
                case 0:
                    fragmentText = "Beneficiary List";
                    break;
                case 1:
                    fragmentText = "Add Beneficiary";
                    break;
                case 2:
                    fragmentText = "Transactions";
                    break;
            }
            return fragmentText;
        }
    }
}
