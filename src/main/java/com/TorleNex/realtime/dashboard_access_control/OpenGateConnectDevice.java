// Written for the missing OpenGateConnectDevice: pick a machine (TimeZoneMachine_Get), connect (TimeZone_Connect), open its gate (TimeZone_OpenGate).
package com.TorleNex.realtime.dashboard_access_control;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.utils.AsmxCall;
import com.TorleNex.realtime.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import org.ksoap2.serialization.SoapObject;

/**
 * Opens a door controller's gate: onCreate loads the machine list and preselects the first
 * machine, pickMachine lets the user choose another, connectMachine asks the server to connect to
 * that IP, and openGate is allowed only after the reply said "Connected". Every server call goes
 * through AsmxCall.Task with the method name followed by name and value pairs, and each reply is
 * handled in done().
 */
public class OpenGateConnectDevice extends Activity {

    TextView machineNo, machineIp;
    ImageView status;
    /**
     * Rows of Machineno and MachineIp in that order; stays null when the device was offline at
     * start or the reply could not be read.
     */
    String[][] machines;
    /**
     * Cleared by select, set only by connectMachine's reply, and checked by openGate.
     */
    boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, as it does here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_gate_connect_device);
        machineNo = findViewById(R.id.tv_gate_machine);
        machineIp = findViewById(R.id.tv_gate_ip);
        status = findViewById(R.id.iv_gate_status);
        // When offline, no request is sent and machines stays null, so pickMachine reports an
        // empty list.
        if (CommonMethod.isOnline(this)) {
            new AsmxCall.Task(this) {
                @Override
                protected void done(Object result) {
                    machines = AsmxCall.rows(result, "sharad", "Machineno", "MachineIp");
                    // null means the reply could not be turned into rows; an empty array means the
                    // server listed no machines.
                    if (machines == null) {
                        Toasty.error(OpenGateConnectDevice.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    } else if (machines.length == 0) {
                        Toasty.info(OpenGateConnectDevice.this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                    } else {
                        // Preselects the first machine so that connect can be pressed straight
                        // away.
                        select(0);
                    }
                }
            }.execute("TimeZoneMachine_Get");
        }
    }

    /** Shows the machine; MachineIp comes as "ip/device type". */
    void select(int which) {
        machineNo.setText(machines[which][0]);
        machineIp.setText(machines[which][1].split("/")[0]);
        // A new pick drops any earlier connection, so openGate cannot act on a machine that was
        // never connected.
        connected = false;
        status.setColorFilter(ContextCompat.getColor(this, R.color.status_tint));
    }

    public void pickMachine(View view) {
        if (machines == null || machines.length == 0) {
            Toasty.info(this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[machines.length];
        for (int i = 0; i < machines.length; i++) {
            names[i] = machines[i][0];
        }
        new AlertDialog.Builder(this).setTitle("Select Machine").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(which);
            }
        }).show();
    }

    public void connectMachine(View view) {
        // Empty IP text means select has not filled it yet.
        if (machineIp.getText().length() == 0) {
            Toasty.info(this, getString(R.string.select_machine_first), Toast.LENGTH_SHORT).show();
            return;
        }
        new AsmxCall.Task(this) {
            @Override
            protected void done(Object result) {
                // Counts as connected only when the reply is a SoapObject whose first property
                // reads exactly "Connected"; any other reply leaves openGate blocked.
                connected = result instanceof SoapObject && ((SoapObject) result).getProperty(0).toString().equals("Connected");
                if (connected) {
                    status.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    Toasty.success(OpenGateConnectDevice.this, getString(R.string.connected), Toast.LENGTH_SHORT).show();
                } else {
                    status.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    Toasty.info(OpenGateConnectDevice.this, getString(R.string.select_device_is_disconnected), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute("TimeZone_Connect", "DeveiceIp", machineIp.getText().toString().trim());
    }

    public void openGate(View view) {
        if (!connected) {
            Toasty.info(this, getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
            return;
        }
        new AsmxCall.Task(this) {
            @Override
            protected void done(Object result) {
                // Success needs the exact text "Gate Opened"; anything else is reported as an
                // error.
                if (result instanceof SoapObject && ((SoapObject) result).getProperty(0).toString().equals("Gate Opened")) {
                    Toasty.success(OpenGateConnectDevice.this, getString(R.string.gate_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(OpenGateConnectDevice.this, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute("TimeZone_OpenGate", "DeveiceIp", machineIp.getText().toString().trim());
    }

    public void toBackAdminControl(View view) {
        // Returns to the parent activity declared in the manifest and finishes this one.
        NavUtils.navigateUpFromSameTask(this);
    }
}
