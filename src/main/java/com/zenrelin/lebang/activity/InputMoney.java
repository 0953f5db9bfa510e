/*
 * Collects a service reward and an optional goods amount. A picker fills the reward label with a
 * value from 10 to 100 in steps of 10, and a decimal field takes the goods amount, with input
 * limited by a TextWatcher. In the watcher, beforeTextChanged records whether a decimal point is
 * already present, onTextChanged accepts or strips the new character and picks a cursor position,
 * and afterTextChanged applies that position. Confirming requires a picked reward and returns
 * "ganxiejin" and "shangpin" with RESULT_OK.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.PickerViewData;
import com.zenrelin.lebang.utils.ACache;

import java.util.ArrayList;

//付款金额
public class InputMoney extends Activity implements View.OnClickListener
{
    ImageView iv_shangpinm0ney,iv_ganxiejian;
    private ACache mCache;
    private Activity activity;
    private TextView tv_ganxiejin;
    private OptionsPickerView pvOptions;
    private EditText et__shangpinmoney;
    /**
     * Picker entries, filled once by initSelect; the picked index maps straight back into this
     * list.
     */
    private ArrayList<PickerViewData> moneys = new ArrayList<PickerViewData>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputmoney);
        activity = this;
        mCache = ACache.get(activity);
        String mmoney = mCache.getAsString("mmoney");
        initView();
        initSelect();

    }

    private void initSelect()
    {
        // Produces ten entries: 10, 20, and so on up to 100.
        for (int i = 10;i<=100;i+=10)
        {
            moneys.add(new PickerViewData(""+ i));
        }

        pvOptions = new OptionsPickerView<>(this);
        // 设置选择器的数据 无联动可以只设置第一个option数据
        pvOptions.setPicker(moneys);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                // 返回的分别是三个级别的选中位置
                tv_ganxiejin.setText(moneys.get(options1).getPickerViewText());
                // Switches the icon to its highlighted image once a reward is chosen.
                iv_ganxiejian.setImageResource(R.mipmap.commodity_reward_high);

            }
        });
    }

    private void initView()
    {
        RelativeLayout rl_ganxiejin = (RelativeLayout) findViewById(R.id.rl_ganxiejin);
        iv_ganxiejian = (ImageView) findViewById(R.id.iv_ganxiejian);
        iv_shangpinm0ney = (ImageView) findViewById(R.id.iv_shangpinm0ney);
        rl_ganxiejin.setOnClickListener(this);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        LinearLayout ll_queding = (LinearLayout) findViewById(R.id.ll_queding);
        ll_queding.setOnClickListener(this);
        et__shangpinmoney = (EditText) findViewById(R.id.et__shangpinmoney);
        et__shangpinmoney.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et__shangpinmoney.addTextChangedListener(new TextWatcher()
        {
            // These fields hold a trimmed copy of the new text, the cursor position for
            // afterTextChanged, and whether the text held a point before this edit.
            private StringBuffer str_buf_;
            private int selection_start_;
            private int count_decimal_points_ = 0;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                iv_shangpinm0ney.setImageResource(R.mipmap.commodity_money_hight);
                str_buf_ = new StringBuffer(charSequence.toString().trim());
                // A lone '.' as the whole text is cleared; the nested setText pass has a non-zero
                // before, so it takes the final else branch and sets the cursor to 0.
                if (before == 0 && charSequence.length() == 1 && charSequence.charAt(start) == '.')
                {
                    //第一个字符输入小数点，舍弃
                    et__shangpinmoney.setText("");
                }
                //已有小数点时
                else if (before == 0 && count_decimal_points_ == 1)
                {
                    //小数点后最多两位
                    if (charSequence.charAt(start) != '.' && str_buf_.length() - str_buf_.indexOf(".") <= 3)
                    {
                        // Example: "12.3" plus a typed "4" gives "12.34"; length 5 minus point
                        // index 2 is 3, so the digit is kept and the cursor goes to the end.
                        selection_start_ = str_buf_.length();
                    }
                    else
                    {
                        //超过两位小数或重复小数点，删除新输入的字符
                        str_buf_.delete(start, start + count);
                        // Example: "12.34" plus "5" gives 6 minus 2, which is 4 and over the
                        // limit, so the typed range is removed; a second point is removed the same
                        // way. The nested setText pass takes the final else branch, which puts the
                        // cursor at the new end.
                        et__shangpinmoney.setText(str_buf_);
                    }
                }
                else selection_start_ = str_buf_.length();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
                // Runs before the change, so it reflects the old text; onTextChanged uses it to
                // tell whether the inserted character joins a value that already has a point.
                if (charSequence.toString().contains("."))    count_decimal_points_ = 1;
                else count_decimal_points_ = 0;
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                et__shangpinmoney.setSelection(selection_start_);
            }
        });
        tv_ganxiejin = (TextView) findViewById(R.id.tv_ganxiejin);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_queding:
                // Only the reward is required; an empty goods field is sent as an empty string.
                if (TextUtils.isEmpty(tv_ganxiejin.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(), "请选择服务金额", Toast.LENGTH_SHORT).show();
                }else
                {

                    Intent intent = new Intent();
                    intent.putExtra("ganxiejin", tv_ganxiejin.getText().toString().trim());
                    if (TextUtils.isEmpty(et__shangpinmoney.getText().toString().trim()))
                    {
                        intent.putExtra("shangpin", "");
                    }else
                    {
                        intent.putExtra("shangpin", et__shangpinmoney.getText().toString().trim());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.rl_ganxiejin:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                pvOptions.show();
                break;
            default:
                break;
        }
    }
}
