/*
 * Shows the blood application form: a place row that opens BloodAddressActivity and a submit
 * button that checks the typed name and records the application through ApplyRecords. The fragment
 * itself is the click listener for both views and tells them apart by view id.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.BloodAddressActivity;

/**
 * Blood collection application: pick the collection place, enter the person and submit; the application then shows in the record tab.
 */
public class ApplyBloodFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that onClick can read the name and clear it.
     */
    private EditText editName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_blood, container, false);
        editName = (EditText) view.findViewById(R.id.edit_apply_name);
        view.findViewById(R.id.ll_blood_address).setOnClickListener(this);
        view.findViewById(R.id.btn_apply_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_blood_address:
                // Started without expecting a result; the picked place does not flow back into
                // this fragment or into the stored record.
                startActivity(new Intent(getActivity(), BloodAddressActivity.class));
                break;
            case R.id.btn_apply_submit:
                // Trimmed first, so a name of only spaces counts as empty and is rejected with a
                // toast before anything is stored.
                String name = editName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApplyRecords.add("采血申请", name);
                // Cleared after adding, so a second tap records nothing until a name is typed
                // again.
                editName.setText("");
                Toast.makeText(getActivity(), "申请已提交", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
