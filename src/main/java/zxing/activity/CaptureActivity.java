package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.bean.RegDeviceBean;
import com.example.gg.weinstalled.device.AddDeviceAct;
import com.example.gg.weinstalled.device.RegDeviceAct;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * Scans an IMEI barcode from the camera preview.
 * Without EXTRA_PROJECT (MainActivity) the text goes back as result 100002 with extra "imei".
 * With EXTRA_PROJECT (ProHomeTypeAct) the text opens RegDeviceAct for that project, and "手动输入"
 * opens AddDeviceAct; when either returns 100002 this screen returns 100002 too.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private ProjectListBean projectListBean;
    private MultiFormatReader multiFormatReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        // Null when started from MainActivity
        projectListBean = (ProjectListBean) getIntent().getSerializableExtra("EXTRA_PROJECT");
        multiFormatReader = new MultiFormatReader();

        SurfaceView capture_preview = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = capture_preview.getHolder();
        surfaceHolder.addCallback(this);

        TextView capture_manual = (TextView) findViewById(R.id.capture_manual);
        if (projectListBean != null) {
            capture_manual.setVisibility(View.VISIBLE);
            capture_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CaptureActivity.this, AddDeviceAct.class);
                    intent.putExtra("EXTRA_PROJECT", projectListBean);
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * Opens the camera and waits for one preview frame. The preview itself starts once the
     * surface exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No camera, or the CAMERA permission was refused
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * data is an NV21 frame of the camera's preview size; its first width*height bytes are the
     * luminance. A frame without a barcode asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
            return;
        } finally {
            multiFormatReader.reset();
        }
        scanned(result.getText());
    }

    private void scanned(String imei) {
        if (projectListBean == null) {
            Intent intent = new Intent();
            intent.putExtra("imei", imei);
            setResult(STATUS_SUCCESS, intent);
            finish();
        } else {
            Intent intent = new Intent(this, RegDeviceAct.class);
            intent.putExtra("EXTRA_RDEVICE", new RegDeviceBean(projectListBean, imei));
            startActivityForResult(intent, 0);
        }
    }

    /**
     * RegDeviceAct and AddDeviceAct both answer 100002 once a device is registered. Anything
     * else leaves the user here, scanning again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == STATUS_SUCCESS) {
            setResult(STATUS_SUCCESS);
            finish();
        }
    }
}
