/*
 * Drives a three-wheel province, city and county picker that fills itself level by level from the
 * server. showCityDialog resets the lists to one "请选择" placeholder and requests provinces, and
 * onSuccess tells the replies apart by the type of their first element. The province reply builds
 * the dialog and asks for the first province's cities, the city reply refills its wheel and asks
 * for the first city's counties, and the county reply refills the last wheel. Turning the province
 * or city wheel restarts the chain from that level, and confirming hands the three selected models
 * to the listener.
 */
package com.alvatix.yinuo.gy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvatix.library.dialog.DialogUtils;
import com.alvatix.library.view.WheelView;
import com.alvatix.yinuo.gy.R;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.misc.utils.SizeUtil;
import com.alvatix.yinuo.misc.utils.StringUtils;

import java.util.ArrayList;

public class ChooseCityDialog implements RequestCallBack, WheelView.OnWheelViewListener {
    private OnDataPickListener listener;
    private Activity mActivity;

    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mCountyView;

    private ArrayList<ProvinceModel> mProvinceModels = new ArrayList<ProvinceModel>();
    private ArrayList<CityModel> mCityModels = new ArrayList<CityModel>();
    private ArrayList<CountyModel> mCountyModels = new ArrayList<CountyModel>();

    private ArrayList<String> provinces = new ArrayList<String>();
    private ArrayList<String> citys = new ArrayList<String>();
    private ArrayList<String> counties = new ArrayList<String>();


    /**
     * Number of columns the screen width is split into; it must be above zero, e.g. 1080px / 3
     * gives 360px per wheel.
     */
    private int count;

    //默认请求获取省
    public void getProvince(){
        PostRequestUtil.getProvince(this);
    }

    public void showCityDialog(Activity activity, OnDataPickListener listener) {
        showCityDialog(activity, listener, 3);
    }


    /**
     * Nothing is shown until the province list arrives, so if that request fails or returns an
     * empty list, no dialog appears.
     */
    public void showCityDialog(Activity activity, OnDataPickListener listener, int count) {
        if (activity == null) {
            return;
        }
        this.count = count;
        this.listener = listener;
        this.mActivity = activity;
        provinces.clear();
        citys.clear();
        counties.clear();
        // A dialog shown again waits for new city and county lists, as the first time.
        mCityModels.clear();
        mCountyModels.clear();
        provinces.add("请选择");
        citys.add("请选择");
        counties.add("请选择");
        getProvince();
    }


    private void showDialog() {
        final int columnWidth = SizeUtil.getWidth(mActivity) / count;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_accounting_date, null);
        mProvinceView = view.findViewById(R.id.year);
        // onSelected subtracts this offset from the wheel position to get a list index, so
        // position 3 maps to item 0.
        mProvinceView.setOffset(3);
        mProvinceView.setItems(provinces);
        mProvinceView.setOnWheelViewListener(this);

        LinearLayout.LayoutParams provinceParams = (LinearLayout.LayoutParams) mProvinceView.getLayoutParams();
        provinceParams.width = columnWidth;
        mProvinceView.setLayoutParams(provinceParams);

        mCityView = view.findViewById(R.id.month);
        mCityView.setOffset(3);
        mCityView.setOnWheelViewListener(this);
        mCityView.setItems(citys);
        LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) mCityView.getLayoutParams();
        cityParams.width = columnWidth;
        mCityView.setLayoutParams(cityParams);

        mCountyView = view.findViewById(R.id.date);
        mCountyView.setOffset(3);
        mCountyView.setItems(counties);
        LinearLayout.LayoutParams countyParams = (LinearLayout.LayoutParams) mCountyView.getLayoutParams();
        countyParams.width = columnWidth;
        mCountyView.setLayoutParams(countyParams);

        DialogUtils.showConformDialog(mActivity, view, Gravity.BOTTOM, true, new DialogUtils.OnConformButtonClickListener() {
            @Override
            public void onConformButtonClick(Dialog dialog) {
                // The dialog closes on confirm even when no choice can be handed on.
                dialog.cancel();
                // Before the city and county lists have come there is nothing to pick.
                if (listener != null && !mCityModels.isEmpty() && !mCountyModels.isEmpty()) {
                    listener.onSelect(mProvinceModels.get(mProvinceView.getSeletedIndex()),
                            mCityModels.get(mCityView.getSeletedIndex()),
                            mCountyModels.get(mCountyView.getSeletedIndex()));
                }
            }
        }, null);

    }


    public interface OnDataPickListener {
        void onSelect(ProvinceModel provinceModel, CityModel cityModel, CountyModel countyModel);
    }

    @Override
    public void onSuccess(Object data) {
        // Province, city and county replies all come through this one callback; an empty list is
        // dropped, so a province with no cities keeps the previous city wheel and its models.
        if(data != null && data instanceof ArrayList){
            ArrayList arrayList = (ArrayList) data;
            if (arrayList.isEmpty()){
                return;
            }
            if(arrayList.get(0) instanceof ProvinceModel){
                mProvinceModels.clear();
                mProvinceModels.addAll(arrayList);
                provinces.clear();
                for (int i = 0;i<mProvinceModels.size();i++){
                    provinces.add(mProvinceModels.get(i).getProvinceName());
                }
                // The dialog is built only now, after the province names are in provinces, so the
                // first wheel starts filled.
                showDialog();
                // The first province is selected by default, so its cities are fetched straight
                // away.
                PostRequestUtil.getCity(StringUtils.formatString(mProvinceModels.get(0).getProvinceId()), this);
            }else if(arrayList.get(0) instanceof CityModel){
                mCityModels.clear();
                mCityModels.addAll(arrayList);
                citys.clear();
                for (int i = 0;i<mCityModels.size();i++){
                    citys.add(mCityModels.get(i).getCityName());
                }
                mCityView.setItems(citys);
                // Resetting to the first city keeps the wheel in step with the counties requested
                // next.
                mCityView.setSeletion(0);

                PostRequestUtil.getCounty(StringUtils.formatString(mCityModels.get(0).getCityId()), this);
            }else if(arrayList.get(0) instanceof CountyModel){
                mCountyModels.clear();
                mCountyModels.addAll(arrayList);
                counties.clear();
                for (int i = 0;i<mCountyModels.size();i++){
                    counties.add(mCountyModels.get(i).getCountyName());
                }
                mCountyView.setItems(counties);
                mCountyView.setSeletion(0);
            }
        }
    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Only the province and city wheels register this listener, so county changes need no request;
     * a new province fetches its cities, which in turn fetches the first city's counties.
     */
    @Override
    public void onSelected(int position, String data, WheelView wheelView) {
        if(wheelView == mProvinceView){
            int index = position - mProvinceView.getOffset();
            PostRequestUtil.getCity(StringUtils.formatString(mProvinceModels.get(index).getProvinceId()), this);
        }else if(wheelView == mCityView){
            int index = position - mCityView.getOffset();
            PostRequestUtil.getCounty(StringUtils.formatString(mCityModels.get(index).getCityId()), this);
        }
    }
}
