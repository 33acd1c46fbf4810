// Stand-in for the pandora debug tool's NetworkManager (not served; its network inspector is not rebuilt): the developer switch only logs that capture was turned on or off.
package debug.pandora.core;

import android.util.Log;

public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void open() {
        Log.i("NetworkManager", "network capture on");
    }

    public void close() {
        Log.i("NetworkManager", "network capture off");
    }
}
