/*
 * Stand-in for the device side of Play services' Nearby connections service: one in-process Binder
 * that the host hands to every client's bindService. No radio and no timing, only the routing that
 * lets the app's code run. Each request carries the client's token and one numbered-field object
 * (parcel.ParcelWriter's format) whose field 1 is the result binder; every call is answered there,
 * with status 0 or ENDPOINT_UNKNOWN.
 *
 * Requests (ConnectionsServiceProxy), with their fields:
 *   2001 advertise:        2 name, 3 service id, 4 lifecycle binder
 *   2002 stop advertising
 *   2003 discover:         3 service id, 4 long, 5 settings, 6 discovery binder (TaskCallback kind 10)
 *   2004 stop discovery
 *   2005 request:          2 name, 3 endpoint id, 4 lifecycle binder
 *   2006 accept:           3 endpoint id, 5 payload binder, 6 int (TaskCallback kind 9)
 *   2007 disconnect:       2 endpoint id
 *   2008 send:             2 endpoint ids (object), 3 ParcelablePayload, 4 and 5 ints (TaskCallback)
 *   2009 disconnect from every endpoint
 * Each client gets an endpoint id; advertisers are reported to discoverers of the same service id;
 * a request initiates on both sides and connects once both accept; a side that leaves is reported
 * to the other as disconnected, or before both accepted as a connection result of REJECTED.
 */
package host;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import connections.ConnectionLifecycleStub;
import connections.ConnectionsServiceProxy;
import connections.DiscoveryCallbackStub;
import connections.ParcelablePayload;
import connections.PayloadCallbackStub;
import connections.ResultCallbackStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NearbyServiceStandIn extends Binder {
    public static final int ENDPOINT_UNKNOWN = 8011, REJECTED = 13;

    private static final class Endpoint {
        String id, name, advertised, discovering;
        IBinder lifecycle, discovery;
    }

    private static final class Link {
        final Endpoint[] side = new Endpoint[2];
        final IBinder[] lifecycle = new IBinder[2];
        final IBinder[] payloads = new IBinder[2];
        boolean connected;

        int of(Endpoint e) { return side[0] == e ? 0 : 1; }
    }

    private final Map<IBinder, Endpoint> clients = new HashMap<>();
    private final Map<String, Endpoint> byId = new LinkedHashMap<>();
    private final List<Link> links = new ArrayList<>();

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(ConnectionsServiceProxy.DESCRIPTOR);
        Endpoint me = endpoint(data.readStrongBinder());
        data.readInt();
        Map<Integer, Integer> f = fields(data);
        IBinder result = binder(data, f, 1);
        int status = 0;
        switch (code) {
            case ConnectionsServiceProxy.ADVERTISE:
                me.name = string(data, f, 2);
                me.advertised = string(data, f, 3);
                me.lifecycle = binder(data, f, 4);
                for (Endpoint d : byId.values()) if (d != me && me.advertised.equals(d.discovering)) found(d, me);
                break;
            case ConnectionsServiceProxy.STOP_ADVERTISING:
                if (me.advertised != null) {
                    for (Endpoint d : byId.values()) if (d != me && me.advertised.equals(d.discovering)) call(d.discovery, DiscoveryCallbackStub.LOST, me.id);
                    me.advertised = null;
                }
                break;
            case ConnectionsServiceProxy.DISCOVER:
                me.discovering = string(data, f, 3);
                me.discovery = binder(data, f, 6);
                for (Endpoint a : byId.values()) if (a != me && me.discovering.equals(a.advertised)) found(me, a);
                break;
            case ConnectionsServiceProxy.STOP_DISCOVERY:
                me.discovering = null;
                me.discovery = null;
                break;
            case ConnectionsServiceProxy.REQUEST: {
                Endpoint target = byId.get(string(data, f, 3));
                if (target == null || target == me || target.advertised == null) { status = ENDPOINT_UNKNOWN; break; }
                me.name = string(data, f, 2);
                Link link = new Link();
                link.side[0] = me;
                link.side[1] = target;
                link.lifecycle[0] = binder(data, f, 4);
                link.lifecycle[1] = target.lifecycle;
                links.add(link);
                call(link.lifecycle[0], ConnectionLifecycleStub.INITIATED, target.id, target.name);
                call(link.lifecycle[1], ConnectionLifecycleStub.INITIATED, me.id, me.name);
                break;
            }
            case ConnectionsServiceProxy.ACCEPT: {
                Link link = link(me, string(data, f, 3));
                if (link == null || link.connected) { status = ENDPOINT_UNKNOWN; break; }
                link.payloads[link.of(me)] = binder(data, f, 5);
                if (link.payloads[0] != null && link.payloads[1] != null) {
                    link.connected = true;
                    for (int s = 0; s < 2; s++) result(link.lifecycle[s], link.side[1 - s].id, 0);
                }
                break;
            }
            case ConnectionsServiceProxy.DISCONNECT: {
                Link link = link(me, string(data, f, 2));
                if (link == null) status = ENDPOINT_UNKNOWN;
                else leave(me, link);
                break;
            }
            case ConnectionsServiceProxy.SEND: {
                data.setDataPosition(f.get(2));
                String[] ids = data.createStringArray();
                data.setDataPosition(f.get(3));
                ParcelablePayload payload = ParcelablePayload.CREATOR.createFromParcel(data);
                for (String id : ids) {
                    Link link = link(me, id);
                    if (link == null || !link.connected) { status = ENDPOINT_UNKNOWN; continue; }
                    Parcel out = Parcel.obtain();
                    out.writeString(me.id);
                    payload.writeToParcel(out, 0);
                    transact(link.payloads[1 - link.of(me)], PayloadCallbackStub.PAYLOAD, out);
                }
                break;
            }
            case ConnectionsServiceProxy.DISCONNECT_ALL:
                for (Link link : new ArrayList<>(links)) if (link.side[0] == me || link.side[1] == me) leave(me, link);
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        Parcel answer = Parcel.obtain();
        answer.writeInt(status);
        transact(result, ResultCallbackStub.RESULT, answer);
        reply.writeNoException();
        return true;
    }

    private Endpoint endpoint(IBinder token) {
        Endpoint e = clients.get(token);
        if (e == null) {
            e = new Endpoint();
            e.id = String.format("E%03d", clients.size() + 1);
            clients.put(token, e);
            byId.put(e.id, e);
        }
        return e;
    }

    private Link link(Endpoint me, String otherId) {
        for (Link link : links) {
            int s = link.of(me);
            if (link.side[s] == me && link.side[1 - s].id.equals(otherId)) return link;
        }
        return null;
    }

    private void leave(Endpoint me, Link link) {
        links.remove(link);
        int other = 1 - link.of(me);
        if (link.connected) call(link.lifecycle[other], ConnectionLifecycleStub.DISCONNECTED, me.id);
        else result(link.lifecycle[other], me.id, REJECTED);
    }

    private void found(Endpoint discoverer, Endpoint advertiser) {
        call(discoverer.discovery, DiscoveryCallbackStub.FOUND, advertiser.id, advertiser.name);
    }

    private void result(IBinder lifecycle, String id, int status) {
        Parcel out = Parcel.obtain();
        out.writeString(id);
        out.writeInt(status);
        transact(lifecycle, ConnectionLifecycleStub.RESULT, out);
    }

    private void call(IBinder target, int code, String... strings) {
        Parcel out = Parcel.obtain();
        for (String s : strings) out.writeString(s);
        transact(target, code, out);
    }

    private static void transact(IBinder target, int code, Parcel out) {
        try {
            target.transact(code, out, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            out.recycle();
        }
    }

    /** Reads one numbered-field object: each field's number and where its data starts. */
    private static Map<Integer, Integer> fields(Parcel data) {
        Map<Integer, Integer> at = new HashMap<>();
        data.readInt();
        int end = data.readInt() + data.dataPosition();
        while (data.dataPosition() < end) {
            int id = data.readInt();
            int size = data.readInt();
            at.put(id, data.dataPosition());
            data.setDataPosition(data.dataPosition() + size);
        }
        return at;
    }

    private static String string(Parcel data, Map<Integer, Integer> f, int id) {
        data.setDataPosition(f.get(id));
        return data.readString();
    }

    private static IBinder binder(Parcel data, Map<Integer, Integer> f, int id) {
        data.setDataPosition(f.get(id));
        return data.readStrongBinder();
    }
}
