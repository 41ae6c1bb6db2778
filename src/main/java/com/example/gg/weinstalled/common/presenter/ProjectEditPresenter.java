/*
 * Manages the people attached to one project: adding, updating, deleting and listing them through
 * a JSONComponent built with the project's token, and reporting each outcome to the caller's
 * Handler through MessageUtils. Each request method validates where needed, posts MSG_START,
 * stores its Call in a field of its own and passes this object as the callback. onResponse tells
 * the four requests apart only by comparing the finished call with those fields. Add, update and
 * delete share the personBean field, and their replies report whichever bean was stored there
 * last.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.PersonBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class ProjectEditPresenter implements Callback<JSONObject>{
    private Context context;
    private Handler handler;
    private ProjectListBean projectListBean;
    /**
     * One client serves all four requests, and the token is attached once here, so the presenter
     * works with this project's token for its whole life.
     */
    private JSONComponent build;
    private Call<JSONObject> addPersonCall;
    private Call<JSONObject> updatePersonCall;
    private Call<JSONObject> deletePersonCall;
    private Call<JSONObject> getPersonCall;
    private PersonBean personBean;

    public ProjectEditPresenter(Context context, ProjectListBean projectListBean,Handler handler) {
        this.context = context;
        this.handler = handler;
        this.projectListBean = projectListBean;
        build = JSONComponent.builder(context)
                .addToKen(projectListBean.getToken())
                .build();
    }

    /**
     * Checks the username before the phone, so input failing both reports only the username
     * message; a rejection posts MSG_FAIL and neither sends a request nor posts MSG_START.
     */
    public void addPerson(PersonBean personBean){
        if (ExampleUtils.isEmpty(personBean.getUsername())){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.peo_is_null));
            return;
        }
        if (!ExampleUtils.isMobile(personBean.getPhone())){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.phone_is_format));
            return;
        }
        this.personBean = personBean;
        MessageUtils.uiMessage(handler, MSG_START);
        // Sends the project's uid and pid with the person's fields but no person id, because the
        // server assigns one and returns it as iid in the reply.
        addPersonCall = build.addPerson(projectListBean.getUid(),personBean.getUsername(),personBean.getPhone(),
                personBean.getPower(),projectListBean.getPid(),this);

    }

    public void updatePerson(PersonBean personBean){

        if (ExampleUtils.isEmpty(personBean.getUsername())){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.peo_is_null));
            return;
        }
        if (!ExampleUtils.isMobile(personBean.getPhone())){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.phone_is_format));
            return;
        }
        this.personBean = personBean;
        MessageUtils.uiMessage(handler, MSG_START);
        // Unlike add, this sends the person's uid as the target and no pid, so the bean must
        // already carry an id from an earlier add or list reply.
        updatePersonCall = build.updatePerson(projectListBean.getUid(),personBean.getUid(),personBean.getUsername()
                ,personBean.getPhone(),personBean.getPower(),this);
    }

    public void deletePerson(PersonBean personBean){
        this.personBean = personBean;
        MessageUtils.uiMessage(handler, MSG_START);
        // No validation is done here: only the person's uid is sent, together with the project's
        // uid.
        deletePersonCall = build.deletePerson(projectListBean.getUid(),personBean.getUid(),this);
    }

    public void getPersonList(){

        MessageUtils.uiMessage(handler, MSG_START);
        getPersonCall = build.getPersonList(projectListBean.getUid(),projectListBean.getPid(),this);
    }
    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            // body is read before the success check but only used inside it; a successful reply
            // with a null body or a missing key throws and ends in the catch as a parsing error.
            JSONObject body = response.body();
            if (this.addPersonCall == call) {
                // An HTTP error yields a fixed local message, while an HTTP success whose status
                // is not STATUS_REQUEST_SUCCESS passes on the server's msg text.
                if(response.isSuccessful()){
                    if (body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        int iid = body.getJSONObject("data").getInt("iid");
                        // The server's iid becomes the bean's uid, so the bean sent with
                        // ARG_ADDPERSON can later be updated or deleted without reloading the
                        // list.
                        this.personBean.setUid(iid);
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,ARG_ADDPERSON,this.personBean);
                    }else{
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.add_install_fail));
                }
            }else if(this.updatePersonCall == call){
                if(response.isSuccessful()){
                    if (body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,ARG_UPDATEPERSON,this.personBean);
                    }else{
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.add_install_updatefail));
                }
            }else if(this.deletePersonCall == call){
                if(response.isSuccessful()){
                    if (body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,ARG_DELETEPERSON,this.personBean);
                    }else{
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.add_install_deletefail));
                }
            }else if(this.getPersonCall == call){
                if(response.isSuccessful()){
                    if (body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        ArrayList<PersonBean> personBeanList = new ArrayList<>();
                        // Each pplist entry becomes a PersonBean that carries the project token;
                        // two entries yield two beans in the same order, and an empty array still
                        // reports success with an empty list.
                        JSONArray jsonArray = body.getJSONObject("data").getJSONArray("pplist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PersonBean personBean = new PersonBean(projectListBean.getToken(),jsonObject.getString("phone"),
                                    jsonObject.getInt("power"),jsonObject.getInt("iid"),
                                    jsonObject.getString("username"));
                            personBeanList.add(personBean);
                        }
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,ARG_GETPERSON,personBeanList);
                    }else{
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.add_install_getfail));
                }
            }
        } catch (Exception e) {
            MessageUtils.uiMessage(handler,MSG_FAIL,context.getString(R.string.app_parsing_error));
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // A call cancel() stopped reports nothing; any other failure reports the same network error.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler, MSG_FAIL,context.getString(R.string.app_net_error));
    }

    /**
     * A cancelled call ends in onFailure with isCanceled true, which reports nothing, and nulling
     * each field stops a later reply from matching any branch in onResponse.
     */
    public void cancel() {
        if (this.addPersonCall != null) {
            this.addPersonCall.cancel();
            this.addPersonCall = null;
        }
        if (this.updatePersonCall != null) {
            this.updatePersonCall.cancel();
            this.updatePersonCall = null;
        }
        if (this.deletePersonCall != null) {
            this.deletePersonCall.cancel();
            this.deletePersonCall = null;
        }
        if (this.getPersonCall != null) {
            this.getPersonCall.cancel();
            this.getPersonCall = null;
        }
    }
}
