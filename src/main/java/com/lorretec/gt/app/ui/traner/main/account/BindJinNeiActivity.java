/*
 * Lets the user bind a domestic bank card, or unbind one when an existing binding arrives in the
 * launching intent under the "model" extra. onCreate picks the mode from that extra, fills the
 * form from the model's JSON detail and wires the submit button. A click either asks for
 * confirmation and calls deleteBindInfo, or checks the three fields and calls
 * createBindInfoBankcard. Both requests show the shared loading dialog. On success each broadcasts
 * a "change" intent carrying the id and a "bind" or "unbind" type, then finishes the activity.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindJinNeiActivity extends BaseFragmentStatusBarActivity {

    @Bind(R.id.getCash_cardNumber)
    EditText getCashCardNumber;
    @Bind(R.id.getCash_personName)
    EditText getCashPersonName;
    @Bind(R.id.accountbind_submit)
    TextView accountbindSubmit;
    /**
     * 解決是否有該對象的標志
     */
    private CardBIndListModel cardBIndListModel;
    /**
     * 卡號
     */
    private String cardNumber;
    /**
     * 姓名
     */
    private String personName;
    /**
     * 银行名称
     */
    private String bankName;
    @Bind(R.id.getCash_bankName)
    EditText getCashBankName;
    /**
     * 解绑的对话框
     */
    private LoginDialog mLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindjinnei);
        ButterKnife.bind(this);
        initActionBar("境内银行卡");
        // A null extra selects bind mode and any non-null model selects unbind mode. The click
        // handler reads the same field, so this choice also decides what the button does.
        cardBIndListModel = (CardBIndListModel) this.getIntent()
                .getSerializableExtra("model");
        if (cardBIndListModel == null) {
            accountbindSubmit.setText("绑定");
        } else {
            accountbindSubmit.setText("解绑");
            try {
                // The detail must be a JSON object with personName, cardNumber and bankName keys,
                // read in that order. A missing key throws, the exception is only printed, and the
                // later fields stay blank. For example, a detail without cardNumber fills the name
                // and leaves both the number and the bank empty, while the button still reads
                // unbind.
                JSONObject jsonObject = new JSONObject(
                        cardBIndListModel.getDetail());
                getCashPersonName.setText(jsonObject.getString("personName"));
                getCashCardNumber.setText(jsonObject.getString("cardNumber"));
                getCashBankName.setText(jsonObject.getString("bankName"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        accountbindSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three values are read and trimmed on every click, so surrounding spaces are
                // never sent.
                cardNumber = getCashCardNumber.getText().toString().trim();
                personName = getCashPersonName.getText().toString().trim();
                bankName = getCashBankName.getText().toString().trim();
                // In unbind mode the typed values are ignored. The dialog's callback cancels the
                // dialog before sending the delete for the model's id, and the return skips the
                // bind path.
                if (cardBIndListModel != null) {
                    mLoginDialog = new LoginDialog(mContext, "提示", "确定解绑吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mLoginDialog.cancel();
                                    deleteBindInfo(cardBIndListModel.getId());
                                }
                            });
                    mLoginDialog.show();
                    return;
                }
                // A bind request needs all three trimmed values to be non-empty. Otherwise a toast
                // asks the user to complete the information and nothing is sent.
                if (!StrUtil.isEmpty(personName) && !StrUtil.isEmpty(cardNumber) && !StrUtil.isEmpty(bankName)) {
                    createBindInfoBankcard(cardNumber, personName, bankName);
                } else {
                    ToastUtil.show(mContext, "请补全信息");
                }
            }
        });

    }

    /**
     * 绑定接口
     *
     * @param cardNumber 卡号
     * @param personName 姓名
     */
    private void createBindInfoBankcard(String cardNumber, String personName, String bankName) {
        // The loading dialog shown here is dismissed in every branch of onSuccess and in
        // onFailure. onComplete does not dismiss it.
        mLoadingDialog.showDialog();
        RequestParam requestParam = ParamBuilder.buildParam();
        // The fixed type and bankcardType values mark the binding as a domestic bank card. The
        // three values the user entered follow them.
        requestParam.append("type", "bankcard");
        requestParam.append("bankcardType", "domestic");
        requestParam.append("personName", personName);
        requestParam.append("bankName", bankName);
        requestParam.append("cardNumber", cardNumber);
        RequestHelper.sendAsyncRequest(
                (BaseFragmentActivity) mContext,
                "/rest/business/translator/finance.do?method=createSettleBindInfo",
                requestParam.toHashMap(), new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity responseEntity) {
                        if (responseEntity != null) {
                            if (responseEntity.isSuccess()) {
                                JSONObject object = responseEntity.getDataObject();
                                try {
                                    // The new binding's id comes from the response data. If the
                                    // data has no id, the JSONException skips both the broadcast
                                    // and finish, so the screen stays open, though the dialog is
                                    // still dismissed below.
                                    String id = object.getString("id");
                                    LogUtil.e("id", StrUtil.isEmpty(id) ? "" : id);
                                    Intent inent = new Intent();
                                    // Receivers of the "change" action get the new id with type
                                    // "bind". The unbind path sends the same action with type
                                    // "unbind".
                                    inent.setAction("change");
                                    inent.putExtra("id", id);
                                    inent.putExtra("type", "bind");
                                    mContext.sendBroadcast(inent);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When the server reports failure, its own error message is shown
                                // and the activity stays open.
                                ToastUtil.show(mContext, responseEntity.getErrorMessage());
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A transport failure only dismisses the dialog and shows no message.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }

                }
        );
    }

    /**
     * 解绑接口
     **/
    private void deleteBindInfo(final String id) {
        mLoadingDialog.showDialog();
        RequestParam requestParam = ParamBuilder.buildParam();
        // Only the binding id is sent. It is final so that the callback can put the same id in its
        // broadcast.
        requestParam.append("id", id);
        RequestHelper.sendAsyncRequest(
                this,
                "/rest/business/translator/finance.do?method=removeSettleBindInfo",
                requestParam.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            // On success the activity broadcasts "change" with type "unbind" and
                            // the removed id, shows a toast, then finishes. A null response, an
                            // unsuccessful response and a transport failure all show the same
                            // unbind-failed toast and leave the screen open.
                            if (response.isSuccess()) {
                                Intent inent = new Intent();
                                inent.setAction("change");
                                inent.putExtra("id", id);
                                inent.putExtra("type", "unbind");
                                mContext.sendBroadcast(inent);
                                ToastUtil.show(mContext, "解绑成功");
                                finish();
                            } else {
                                ToastUtil.show(mContext, "解绑失败");
                            }
                        } else {
                            ToastUtil.show(mContext, "解绑失败");
                        }
                        // Dismissal comes after both branches, so the dialog closes whatever the
                        // response was.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(mContext, "解绑失败");
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the superclass's own teardown, every reference the activity holds is cleared,
        // including the inherited mContext.
        getCashBankName = null;
        getCashCardNumber = null;
        getCashPersonName = null;
        accountbindSubmit = null;
        cardBIndListModel = null;
        cardNumber = null;
        personName = null;
        bankName = null;
        mLoginDialog = null;
        mContext = null;
    }

}
