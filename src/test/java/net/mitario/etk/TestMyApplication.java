package net.mitario.etk;

import com.facebook.soloader.SoLoader;

/** MyApplication as Robolectric hosts it: Fresco's native loader has no library folder there. */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
