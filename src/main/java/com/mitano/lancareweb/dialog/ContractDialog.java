/*
 * Asks the user to agree to a contract with one doctor picked from a list, and reports the answer
 * through OnClickButtonListener. doctorId holds the current pick: the constructor presets it to
 * the first doctor's id, and tapping a row replaces it and sets that row as the adapter's select
 * index. The agree button passes doctorId to the listener, and the disagree button calls disagree.
 * Neither button closes the dialog, so closing is left to the listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.adapter.ContractDoctorListAdapter;
import com.mitano.lancareweb.natives.home.bean.ContractDoctorBean;

import java.util.ArrayList;

import net.csdn.roundview.RoundButton;

public class ContractDialog extends DialogBase implements View.OnClickListener {
	Activity _actvity;
	String _title,_content;
	/**
	 * Stays empty when the list is empty, so agree then reports an empty id.
	 */
	String doctorId="";
	ArrayList<ContractDoctorBean> _list;
	ContractDoctorListAdapter _adapter;
	public ContractDialog(Activity actvity, String title, String content,ArrayList<ContractDoctorBean> list) {
		super(actvity);
		this._title=title;
		this._content=content;
		this._actvity = actvity;
		this._list=list;
		// list must not be null, because isEmpty is called on it directly.
		if (!list.isEmpty()) {
			doctorId= this._list.get(0).getDoctor_id();
		}
	}

	@Override
	int getAnimStyle() {
		return 0;
	}

	@Override
	int getLayoutRes() {
		return R.layout.contract_dialog_layout;
	}

	OnClickButtonListener mOnClickButtonListener;
	public void setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
		this.mOnClickButtonListener = mOnClickButtonListener;
	}

	public interface OnClickButtonListener {
		void agree(String doctor_id);
		void disagree();
	}

	@Override
	public void onClick(View v) {
		// Ids that match neither button are ignored; only the two buttons register this handler.
		switch (v.getId()) {
			case R.id.btn_agree:
				if (mOnClickButtonListener != null){
					mOnClickButtonListener.agree(doctorId);
				}

				break;
			case R.id.btn_disagree:
				if (mOnClickButtonListener != null){
					mOnClickButtonListener.disagree();
				}
				break;
		}
	}

	@Override
	void initView() {
		TextView title,content;
		RoundButton btn_agree,btn_disagree;
		ListView lv_doctor_list;
		title = findViewById(R.id.txt_title);
		content = findViewById(R.id.txt_content);
		btn_agree = findViewById(R.id.btn_agree);
		btn_disagree = findViewById(R.id.btn_disagree);
		lv_doctor_list = (ListView) findViewById(R.id.lv_doctor_list);
		_adapter = new ContractDoctorListAdapter(_actvity,_list);
		lv_doctor_list.setAdapter(_adapter);
		// The row position indexes _list directly, which holds because the adapter is built over
		// this same list.
		lv_doctor_list.setOnItemClickListener((parent, view, position, id) -> {
			doctorId = _list.get(position).getDoctor_id();
			_adapter.setSelectIndex(position);
			// Redraws the rows so the new select index is shown.
			_adapter.notifyDataSetChanged();
		});

		title.setText(_title);
		content.setText(_content);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
	}
}
