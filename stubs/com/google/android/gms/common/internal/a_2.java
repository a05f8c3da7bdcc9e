/*
 * Replacement for Play services' client of a bound service. Calls made before the service is bound
 * wait; the first of them binds it through nearby.NotificationHelper.bindService. Once bound, each
 * call runs at once; when binding fails, the waiting calls fail with status UNAVAILABLE.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import errors.StatusException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import nearby.NotificationHelper;

import service.ServiceConnector;

import tasks.CompletionSource;
import tasks.RemoteCall;

public abstract class a_2 {
    public static final int UNAVAILABLE = 17;
    public final Context c_2;
    /** Tells this client apart from others in the same process. */
    protected final IBinder token = new Binder();
    private final Intent intent;
    private final Executor executor;
    private final List<Object[]> waiting = new ArrayList<>();
    private IBinder service;
    private boolean binding;

    protected a_2(Context context, Intent intent, Executor executor) {
        this.c_2 = context;
        this.intent = intent;
        this.executor = executor;
    }

    /** The service interface; only called while bound. */
    public abstract IInterface r();

    protected synchronized IBinder service() {
        return service;
    }

    public void run(RemoteCall call, CompletionSource source) {
        boolean bind;
        synchronized (this) {
            if (service != null) {
                bind = false;
            } else {
                waiting.add(new Object[] {call, source});
                if (binding) return;
                binding = bind = true;
            }
        }
        if (!bind) dispatch(call, source);
        else if (!NotificationHelper.bindService(c_2, intent, executor, new ServiceConnector(this))) connected(null);
    }

    /** Called with the service's binder, or null when it could not be bound or went away. */
    public void connected(IBinder binder) {
        List<Object[]> ready;
        synchronized (this) {
            service = binder;
            binding = false;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Object[] w : ready) {
            if (binder == null) ((CompletionSource) w[1]).setException(new StatusException(new Status(UNAVAILABLE)));
            else dispatch((RemoteCall) w[0], (CompletionSource) w[1]);
        }
    }

    private void dispatch(RemoteCall call, CompletionSource source) {
        try {
            call.dispatch(this, source);
        } catch (RuntimeException e) {
            source.setException(e);
        }
    }
}
