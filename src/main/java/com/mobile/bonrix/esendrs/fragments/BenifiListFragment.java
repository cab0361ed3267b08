/*
 * Hosts the money transfer screen as three swipeable pages: beneficiary list, add beneficiary and
 * transactions. onCreateView binds views with ButterKnife, keeps btn_limit in a public static
 * field so other classes can reach it, and gives the pager a SectionPagerAdapter. It then links
 * the activity's second tab bar to that pager. setToolbarForFragment sets the title and shows only
 * that second tab bar, hiding the first.
 */
package com.mobile.bonrix.esendrs.fragments;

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

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.activity.BaseNavigationActivity;
import com.mobile.bonrix.esendrs.utils.AppUtils;

public class BenifiListFragment extends BaseFragment {

    ProgressDialog progressDialog;

    public static Button btn_limit;

    private String status, validate_url;

    private String TAG = "BenifiListFragment";

    @BindView(R.id.pager)
    ViewPager pager;

    private SectionPagerAdapter sectionPagerAdapter;

    public BenifiListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/*inflate layout for fragment**/
        View view = inflater.inflate(R.layout.fragment_benifilist, container, false);
        // Fills the @BindView pager field; it stays null until this call, so it must come before
        // setAdapter below.
        ButterKnife.bind(this, view);

        AppUtils.position = 19;
/*progressBar**/
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        btn_limit = (Button) view.findViewById(R.id.btn_limit);

         /*adapter initialization for pager**/
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

        return view;

    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText("Money Transfer");
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }

    /**
     * Pages of the money transfer screen: beneficiary list, add beneficiary and transactions.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            // Each page gets its own index string through newInstance; any position outside 0 to 2
            // returns null.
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
            // Must match the cases handled in getItem and getPageTitle; a larger count would reach
            // their null defaults.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = null;

            switch (position) {
                case 0:
                    pageTitle = "Beneficiary List";
                    break;
                case 1:
                    pageTitle = "Add Beneficiary";
                    break;
                case 2:
                    pageTitle = "Transactions";
                    break;
            }
            return pageTitle;
        }

    }

}
