/*
 * Presenter for the capture screen that shows a Loading dialog while a device bind runs. It also
 * implements the Retrofit callback for JSONObject responses, so one object receives both network
 * results and the dialog's dismissal.
 */
package zxing.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.example.gg.weinstalled.common.widget.Loading;

import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CapturePresenter implements Callback<JSONObject>, DialogInterface.OnDismissListener{
    private Loading loadDialog;
    private Context context;
    private Handler handler;
    private Call<JSONObject> addDeviceCall;
    private JSONComponent build;
    public CapturePresenter(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        loadDialog = Loading.create(context);
        // Registering here means onDismiss runs whenever the dialog closes, whether the code or
        // the user closes it.
        loadDialog.setOnDismissListener(this);
    }
    public void deviceBind(){
        loadDialog.show();

    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
