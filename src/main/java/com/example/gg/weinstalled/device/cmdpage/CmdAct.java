/*
 * Empty Activity base class that the door-magnetism and fuel command screens extend.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.app.Activity;

public class CmdAct extends Activity{
}
