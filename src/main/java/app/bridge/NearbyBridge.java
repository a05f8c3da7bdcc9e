/*
 * Lets the WebView page drive Nearby advertising, discovery, connections and sends, and turns
 * results into JSON events. The constructor builds one client and stores in client.j an object
 * shared per client. Advertising and discovery are registered and stopped through client.j under
 * the names "advertising" and "discovery". Connect, send and disconnect are submitted through
 * client.e with a numeric call code. The callback classes report back through emit, which forwards
 * to dispatcher. Methods marked @JavascriptInterface are called from page script on a WebView
 * background thread, not the UI thread.
 */
package app.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import callbacks.ListenerHolder;
import callbacks.StartedListener;

import com.solverel.okey.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import model.DiscoverySettings;
import model.PayloadData;

import nearby.TaskCallback;

import org.json.JSONObject;

import tasks.ResultListener;

import u.t_2;

/** Yerel Google Nearby Connections köprüsü. */

public final class NearbyBridge {
    /**
     * These single instances are reused on every call, so separate registrations pass the same
     * objects.
     */
    public final ClientKey clientKey = new ClientKey(this);
    public final ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks(this);
    public final DiscoveryState discoveryState = new DiscoveryState(this);

    public final EventDispatcher dispatcher;          // Nearby olaylarını JS'e iletir
    public final EventDispatcher permissionDispatcher;         // izin isteğini başlatan activity'yi taşır

    public final t_2 client;
    public NearbyBridge(MainActivity activity, EventDispatcher dispatcher, EventDispatcher permissionDispatcher) {
        t_2 newClient = new t_2(activity, t_2.k_3, null, i.c.c);
        u.c manager;
        // istemci başına tek kayıt yöneticisi
        synchronized (u.c.class) {
            u.b_2 key = new u.b_2(newClient);
            a.i_2 managers = u.c.d;
            // Lookup and insertion happen under the class lock, so two bridges built at once
            // cannot both insert for one key. getOrDefault then returns whichever object is
            // stored.
            if (!managers.containsKey(key)) {
                managers.put(key, new u.c());
            }
            manager = (u.c) managers.getOrDefault(key, null);
        }
        newClient.j = manager;
        this.client = newClient;
        this.dispatcher = dispatcher;
        this.permissionDispatcher = permissionDispatcher;
    }
    /**
     * Builds {"ev": ev, ...} from alternating key/value arguments, and the i+1 bound drops a
     * trailing key that has no value. For example, emit("x","id","a","msg") yields
     * {"ev":"x","id":"a"}. A null value leaves its key out, and any failure is logged rather than
     * thrown.
     */
    public void emit(String ev, Object... kv){
      try{ JSONObject o = new JSONObject(); o.put("ev", ev);
        for(int i=0;i+1<kv.length;i+=2) o.put(String.valueOf(kv[i]), kv[i+1]);
        dispatcher.dispatch(o);
      }catch(Exception e){ Log.w("GameBridge", e); }
    }

    /**
     * Registers connectionCallbacks, calls client.f on the endpoint, then submits call 1226 with
     * the local name and endpoint id. Two failure handlers go on the returned task: a TaskCallback built
     * for the endpoint, and ConnectFailCallback, which emits connfail.
     */
    @JavascriptInterface
    public void connect(String name, String endpointId) {
        ListenerHolder holder = client.d(new u.r_2(client, connectionCallbacks), x.b_2.class.getName());
        client.f(endpointId);
        j.l_2 call = j.l_2.b();
        call.d = new k.c(client, name, endpointId, holder);
        call.c = 1226;
        B.n_2 task = client.e(1, call.a());
        TaskCallback onFailure = new TaskCallback(client, endpointId, 13, false);
        B.m_2 main = B.g_2.a;
        task.a(main, onFailure);
        task.a(main, new ConnectFailCallback(this, endpointId));
      }

    /**
     * Submits call 1229 wrapping the endpoint id, then calls client.releaseEndpoint on that id.
     */
    @JavascriptInterface
    public void disconnect(String endpointId) {
        j.r_2 res = new j.r_2(3, endpointId);
        j.l_2 call = j.l_2.b();
        call.c = 1229;
        call.d = new j.r_2(4, res);
        client.e(1, call.a());
        client.releaseEndpoint(endpointId);
    }

    /**
     * Script calls arrive off the UI thread, so the check is posted to the activity held by
     * permissionDispatcher. Nothing is emitted from here.
     */
    @JavascriptInterface
    public void ensurePermissions() {
        MainActivity target = permissionDispatcher.activity;
        target.runOnUiThread(new PermissionOrResizeTask(target, 0));
    }

    @JavascriptInterface
    public void send(String endpointId, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        k.t_2.e(bytes, "Cannot create a Payload from null bytes.");
        // The payload id is the low 64 bits of a random UUID, so each send gets a fresh id.
        long id = UUID.randomUUID().getLeastSignificantBits();
        PayloadData payload = new PayloadData(id, 1, bytes, null, null);
        j.l_2 call = j.l_2.b();
        call.d = new TaskCallback(client, endpointId, payload, 11);
        call.c = 1228;
        B.n_2 task = client.e(1, call.a());
        task.a(B.g_2.a, new SendFailureLogger());
    }

    // ── reklam (masa yaratma) ──
    @JavascriptInterface
    public void startAdvertising(String name) {
        // This is the same call stopAdvertising makes, and it is issued before the new
        // registration.
        client.j.c(client, "advertising");
        x.a_2 options = new x.a_2();
        options.b = true;
        options.c = true;
        options.d = true;
        options.e = true;
        options.g = false;
        options.i = true;
        options.j = true;
        options.k_3 = true;
        options.l = false;
        options.m_3 = false;
        options.n = false;
        options.o = 0;
        options.p = 0;
        options.r = 0L;
        options.t = false;
        options.u = true;
        options.v = false;
        options.w = true;
        options.z = true;
        options.A = 0;
        options.C = true;
        options.D = 0;
        options.E = false;
        options.F = true;
        options.G = true;
        options.H = true;
        options.a = x.h_2.d;
        // The code here never sets x, so this block runs only if options.x is already non-empty.
        // It then clears six flags and re-enables one per listed value; for example, {2, 4} leaves
        // only d and e on. A value of 11 sets nothing, and unknown values are only logged.
        int[] mediums = options.x;
        if (mediums != null && mediums.length > 0) {
           options.e = false;
           options.d = false;
           options.j = false;
           options.k_3 = false;
           options.i = false;
           options.m_3 = false;
  
           for(int i = 0; i < mediums.length; ++i) {
              switch (mediums[i]) {
                 case 2: options.d = true; break;
                 case 4: options.e = true; break;
                 case 5: options.i = true; break;
                 case 6: options.k_3 = true; break;
                 case 7: options.j = true; break;
                 case 9: options.m_3 = true; break;
                 case 11: break;
                 default: Log.d("NearbyConnections", "Illegal advertising medium " + mediums[i]);
              }
           }
        }
  
        // If y_3 is non-empty, v ends true only when y_3 contains 9.
        int[] upgradeMediums = options.y_3;
        if (upgradeMediums != null && upgradeMediums.length > 0) {
           options.v = false;
  
           for(int idx = 0; idx < options.y_3.length; ++idx) {
              if (options.y_3[idx] == 9) {
                 options.v = true;
                 break;
              }
           }
        }
  
        // A was set to 0 above, so it is derived from g: g is false, which gives A = 3. A nonzero
        // A would instead set g to A != 3.
        int strategyHint = options.A;
        if (strategyHint == 0) {
           options.A = options.g ? 1 : 3;
        } else {
           options.g = strategyHint != 3;
        }
  
        // D is 0 and u is true here, so D stays 0. A nonzero D would set u to D == 1.
        int modeHint = options.D;
        if (modeHint == 0) {
           if (!options.u) {
              options.D = 2;
           }
        } else {
           options.u = modeHint == 1;
        }
  
        ListenerHolder holder = client.d(new u.r_2(client, connectionCallbacks), x.b_2.class.getName());
        // A fresh Object is registered under "advertising" on every call, so two starts never
        // share it.
        ListenerHolder advertisingHolder = client.j.a(client, new Object(), "advertising");
        j.j_2 registration = new j.j_2();
        registration.c = advertisingHolder;
        registration.a = new k.c(client, name, holder, options);
        registration.b = u.p.d;
        registration.d = 1266;
        // Only ErrorCallback kind 1 is attached, so a successful start emits nothing here.
        B.n_2 task = client.j.b(client, registration.a());
        task.a(B.g_2.a, new ErrorCallback(this, 1));
      
      }

   @JavascriptInterface
   public void startDiscovery() {
      // Discovery starts by repeating stopDiscovery's sequence before building new options.
      B.n_2 stopTask = client.j.c(client, "discovery");
      u.q_2 onStopped = new u.q_2(client);
      B.m_2 main = B.g_2.a;
      B.i_2 stopListener = new B.i_2(main, (StartedListener) onStopped);
      stopTask.b.a(stopListener);
      stopTask.g();
      DiscoverySettings options = new DiscoverySettings();
      options.b = false;
      options.c = true;
      options.d = true;
      options.e = false;
      options.g = true;
      options.h = true;
      options.i = true;
      options.j = false;
      options.k_3 = 0;
      options.l = 0;
      options.n = 0L;
      options.p = true;
      options.q = false;
      options.r = true;
      options.s = true;
      options.a = x.h_2.d;
      int[] mediums = options.o;
      // This follows the same pattern as advertising, applied to options.o: 2 sets c, 4 sets d, 5
      // sets g, 6 sets i and 7 sets h.
      if (mediums != null && mediums.length > 0) {
         options.d = false;
         options.c = false;
         options.h = false;
         options.i = false;
         options.g = false;

         for(int i = 0; i < mediums.length; ++i) {
            switch (mediums[i]) {
               case 2: options.c = true; break;
               case 4: options.d = true; break;
               case 5: options.g = true; break;
               case 6: options.i = true; break;
               case 7: options.h = true; break;
               case 11: break;
               default: Log.d("NearbyConnections", "Illegal discovery medium " + mediums[i]);
            }
         }
      }

      // The registration object is the shared discoveryState, unlike advertising, which uses a new
      // Object each time.
      ListenerHolder holder = client.j.a(client, discoveryState, "discovery");
      j.j_2 registration = new j.j_2();
      registration.c = holder;
      registration.a = new TaskCallback(client, holder, options, 10);
      registration.b = u.p.f;
      registration.d = 1267;
      // After call 1267, a start listener built from options is attached, then u.p.g and
      // ErrorCallback kind 0.
      B.n_2 task = client.j.b(client, registration.a());
      TaskCallback onStarted = new TaskCallback(client, options, 12);
      B.i_2 startListener = new B.i_2(main, (StartedListener) onStarted);
      task.b.a(startListener);
      task.g();
      task.a(main, u.p.g);
      task.a(main, new ErrorCallback(this, 0));
   }

   @JavascriptInterface
   public void stopAdvertising() {
      client.j.c(client, "advertising");
   }

   @JavascriptInterface
   public void stopAll() {
      // yayın ve arama iki kez durdurulur, ardından tüm bağlantılar kesilir
      client.j.c(client, "advertising");
      B.n_2 discoveryStop = client.j.c(client, "discovery");
      u.q_2 onStopped = new u.q_2(client);
      B.m_2 main = B.g_2.a;
      B.i_2 stopListener = new B.i_2(main, (StartedListener) onStopped);
      discoveryStop.b.a(stopListener);
      discoveryStop.g();
      client.j.c(client, "advertising");
      B.n_2 discoveryStopAgain = client.j.c(client, "discovery");
      u.q_2 onStoppedAgain = new u.q_2(client);
      B.i_2 stopListenerAgain = new B.i_2(main, (StartedListener) onStoppedAgain);
      discoveryStopAgain.b.a(stopListenerAgain);
      discoveryStopAgain.g();
      // Call 1229 is the same code disconnect uses, but here it wraps u.p.e instead of a single
      // endpoint id.
      j.l_2 call = j.l_2.b();
      call.c = 1229;
      call.d = new j.r_2(4, u.p.e);
      B.n_2 disconnectAll = client.e(1, call.a());
      u.q_2 onDisconnected = new u.q_2(client);
      B.i_2 disconnectListener = new B.i_2(main, (ResultListener) onDisconnected);
      disconnectAll.b.a(disconnectListener);
      disconnectAll.g();
   }

   /**
    * This stop sequence is repeated verbatim at the start of startDiscovery and twice in stopAll.
    */
   @JavascriptInterface
   public void stopDiscovery() {
      B.n_2 stopTask = client.j.c(client, "discovery");
      u.q_2 onStopped = new u.q_2(client);
      B.m_2 main = B.g_2.a;
      B.i_2 stopListener = new B.i_2(main, (StartedListener) onStopped);
      stopTask.b.a(stopListener);
      stopTask.g();
   }
}
