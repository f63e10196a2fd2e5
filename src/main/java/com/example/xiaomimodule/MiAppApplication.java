/*
 * Application subclass that inherits all of its behaviour from JuHeApplication.
 */
package com.example.xiaomimodule;

import com.norretia.juhesdk.app.JuHeApplication;

public class MiAppApplication extends JuHeApplication {



}
