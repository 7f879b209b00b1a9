/*
 * A row view with one doctor's voice-consultation figures. It inflates item_voice_detial into
 * itself and looks up six TextViews. setVoiceData fills them from a VoiceDetial: it styles the
 * doctor's name inside its label through setKeyColor, gives the hospital a plain label, and sets
 * the counts and the average time as they come.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;

//语音详情Item
public class VoiceDetialItem extends LinearLayout {

    private Context mContext;
    private View rootView;
    private TextView doctorName;
    private TextView hospitalName;
    private TextView allConsultationCount;
    private TextView readCount;
    private TextView replyCount;
    private TextView responseTime;

    public VoiceDetialItem(Context context) {
        this(context, null);
    }

    public VoiceDetialItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceDetialItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view, so the lookups search the inflated
        // children.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_detial, this, true);
        doctorName = (TextView) rootView.findViewById(R.id.doctor_name);
        hospitalName = (TextView) rootView.findViewById(R.id.hospital_name);
        allConsultationCount = (TextView) rootView.findViewById(R.id.all_consultation_count);
        readCount = (TextView) rootView.findViewById(R.id.read_count);
        replyCount = (TextView) rootView.findViewById(R.id.reply_count);
        responseTime = (TextView) rootView.findViewById(R.id.response_time);
    }


    /**
     * The doctor name must be non-null: concatenation would turn null into the text "null", but
     * contains(null) in setKeyColor throws.
     */
    public void setVoiceData(VoiceDetial voiceDetial) {
        setKeyColor("医生(" + voiceDetial.getDoctor_name() + ")", voiceDetial.getDoctor_name(), doctorName);
        hospitalName.setText("诊所" + "(" + voiceDetial.getHospital() + ")");
        allConsultationCount.setText(voiceDetial.getTotal_ask());
        readCount.setText(voiceDetial.getTotal_read());
        replyCount.setText(voiceDetial.getTotal_reponse());
        responseTime.setText(voiceDetial.getAvtime());
    }

    /**
     * Applies statics_light_style to the first occurrence of key. For content "医生(X)" and key "X",
     * start is 3 and end is 4. If key is absent, start and end stay 0, an empty span that leaves
     * the text plain.
     */
    private void setKeyColor(String content, String key, TextView textView) {

        SpannableString spannableString = new SpannableString(content);  // 需要subStr在str中不存在重复
        int start = 0;
        int end = 0;
        if (content.contains(key)) {
            start = content.indexOf(key);
            end = start + key.length();
        }

        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, R.style.statics_light_style);//指定显示文本的style
        // SPAN_EXCLUSIVE_INCLUSIVE would extend the style over text inserted at end; that does not
        // arise, since the string is set once.
        spannableString.setSpan(textAppearanceSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//start,end显示特殊样式的文本的起始位置

        textView.setText(spannableString);

    }


}
