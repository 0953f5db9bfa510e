package com.zenrelin.lebang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.AddressAdapter;
import com.zenrelin.lebang.model.ObtainLocationBean;
import com.sd.core.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点（InputMapActivity 打开）：按关键字搜附近的地点（shequliebiao），或用当前位置；
 * 返回 address、jingdu、weidu
 */
public class FadanAddress extends BaseActivity {

    private static final int SEARCH = 1;

    private EditText et_fadan_address;
    private TextView tv_fadan_address_current;
    private ListView lv_fadan_address;
    private AddressAdapter mAdapter;
    private List<ObtainLocationBean.ObjBean.ContentBean> datas = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> diqus = new ArrayList<>();
    private String address;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadan_address);
        findViews();
        formatViews();
        setListener();
        request(SEARCH);
    }

    @Override
    public void findViews() {
        et_fadan_address = (EditText) findViewById(R.id.et_fadan_address);
        tv_fadan_address_current = (TextView) findViewById(R.id.tv_fadan_address_current);
        lv_fadan_address = (ListView) findViewById(R.id.lv_fadan_address);
    }

    @Override
    public void formatViews() {
        // The located address InputMapActivity passes along, when it has a fix.
        address = getIntent().getStringExtra("address");
        if (TextUtils.isEmpty(address)) {
            tv_fadan_address_current.setVisibility(View.GONE);
        } else {
            tv_fadan_address_current.setText("当前位置：" + address);
        }
        mAdapter = new AddressAdapter(this, names, diqus);
        lv_fadan_address.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_fadan_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                request(SEARCH);
            }
        });
        tv_fadan_address_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(address, mCache.getAsString("mlongitude"), mCache.getAsString("mlatitude"));
            }
        });
        lv_fadan_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // zuobiao is "longitude,latitude".
                String[] zuobiao = datas.get(position).getZuobiao().split(",");
                back(datas.get(position).getMingcheng(), zuobiao[0], zuobiao[1]);
            }
        });
    }

    private void back(String place, String jingdu, String weidu) {
        Intent intent = new Intent();
        intent.putExtra("address", place);
        intent.putExtra("jingdu", jingdu);
        intent.putExtra("weidu", weidu);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            case SEARCH:
                // Places matching the typed words, nearest to the cached position first.
                return action.selectLocation(keyword, mCache.getAsString("mlongitude") + "," + mCache.getAsString("mlatitude"));
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case SEARCH:
                datas = result == null ? new ArrayList<ObtainLocationBean.ObjBean.ContentBean>() : (List<ObtainLocationBean.ObjBean.ContentBean>) result;
                names.clear();
                diqus.clear();
                for (ObtainLocationBean.ObjBean.ContentBean bean : datas) {
                    names.add(bean.getMingcheng());
                    diqus.add(bean.getDizhi());
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case SEARCH:
                Toast.makeText(getApplicationContext(), "搜索地点失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
