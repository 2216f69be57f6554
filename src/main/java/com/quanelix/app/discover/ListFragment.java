/*
 * Hosts the discover screen's header and swaps either the list (FoundFragment) or the map
 * (MapFragment) into the list_content container. onCreate inflates the layout and wires every
 * header control to onClick. It then simulates a tap on the list tab, so the list is shown first.
 * The mark field records which tab may switch next, so tapping the tab already shown does nothing.
 * The header also opens search, opens a store-adding screen for logged-in users and shows a fixed
 * notice for the city selector.
 */
package com.quanelix.app.discover;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.discover.add.Add_MerchantsActivity;
import com.quanelix.app.discover.search.SearchActivity;
import com.quanelix.app.login.LoginActivity;

/**
 * 发现  列表/地图切换
 */
public class ListFragment extends BaseFragment implements View.OnClickListener {
    private FoundFragment foundFragment;
    private ImageView found_search, found_add;
    private TextView fx_city, liebiao, list_map;
    private LinearLayout found_head_text;


    private View listLayout;
    /**
     * 1 means a tap on the list tab switches content, and 2 means a tap on the map tab does; it
     * starts at 1 so the first list tap succeeds.
     */
    private int mark = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listLayout=getActivity().getLayoutInflater().inflate(R.layout.fragment_list,null);
        init();
        // Must follow init, which registers the listener; because mark is 1, the tap runs the list
        // branch of onClick.
        liebiao.performClick();//模拟列表点击

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return listLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }




    private void init() {
        liebiao = (TextView) listLayout.findViewById(R.id.liebiao);
        list_map = (TextView) listLayout.findViewById(R.id.list_map);
        found_head_text = (LinearLayout) listLayout.findViewById(R.id.found_head_text);
        found_head_text.setOnClickListener(this);

        liebiao.setOnClickListener(this);
        list_map.setOnClickListener(this);

        found_add = (ImageView) listLayout.findViewById(R.id.found_add);
        found_add.setOnClickListener(this);
        found_search = (ImageView) listLayout.findViewById(R.id.found_search);
        found_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // City switching is not offered; the tap only shows a toast saying other cities are
            // not yet served.
            case R.id.found_head_text:
                ToastMessage("暂未开通其它城市服务");
                break;
            case R.id.liebiao:
                if (mark == 1) {
                    liebiao.setTextColor(getResources().getColor(R.color.white));
                    liebiao.setBackgroundResource(R.drawable.found_head_text_shape);
                    list_map.setTextColor(getResources().getColor(R.color.orange));
                    list_map.setBackgroundResource(R.drawable.fond_head_text_white_shape);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


                    // A new FoundFragment is created on each switch back to the list, so the list
                    // loads again from page 1.
                    FoundFragment foundFragment = new FoundFragment();

                    fragmentTransaction.replace(R.id.list_content, foundFragment);
                    fragmentTransaction.commit();

                    mark = 2;
                }
                break;
            case R.id.list_map:

                if (mark == 2) {
                    list_map.setTextColor(getResources().getColor(R.color.white));
                    list_map.setBackgroundResource(R.drawable.found_head_text_shape);
                    liebiao.setTextColor(getResources().getColor(R.color.orange));
                    liebiao.setBackgroundResource(R.drawable.fond_head_text_white_shape);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


                    // A new MapFragment is created on each switch to the map, replacing the list
                    // fragment in the container.
                    MapFragment mapFragment = new MapFragment();


                    fragmentTransaction.replace(R.id.list_content, mapFragment);
                    fragmentTransaction.commit();




                    mark = 1;
                }
                break;

            case R.id.found_search:

                startActivity(new Intent(getActivity(), SearchActivity.class));

                break;

            case R.id.found_add:

                // A user id of "0" is treated as not logged in; that user gets a login prompt and
                // is sent to LoginActivity instead.
                if (getUser_id().equals("0")) {

                    ToastMessage("请登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Add_MerchantsActivity.class));
                }

                break;
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
