/*
 * Receives push-service callbacks through the PushBaseIntentService base class and hands each one,
 * unchanged, to a CommonIntentServiceImpl built in the constructor. The service holds no logic of
 * its own beyond choosing the sender id and the delegate.
 */
package com.solvitra.pikura.notifications;

import android.content.Context;
import android.content.Intent;

import com.nokia.push.PushBaseIntentService;

public class PushIntentService extends PushBaseIntentService {

    /**
     * Handed to the PushBaseIntentService constructor as its sender id.
     */
    protected static final String SENDER_ID = "pikura";
    private CommonIntentServiceImpl commonIntentService;

    public PushIntentService() {
        super(SENDER_ID);
        // The delegate receives this class's simple name, "PushIntentService", and a reference to
        // this service.
        this.commonIntentService = new CommonIntentServiceImpl(PushIntentService.class.getSimpleName(), this);
    }

    @Override
    protected void onRegistered(final Context context, final String registrationId) {
        this.commonIntentService.onRegistered(context, registrationId);
    }

    @Override
    protected void onUnregistered(final Context context, final String registrationId) {
        this.commonIntentService.onUnregistered(context, registrationId);
    }

    @Override
    protected void onMessage(final Context context, final Intent intent) {
        this.commonIntentService.onMessage(context, intent);
    }

    @Override
    public void onError(final Context context, final String errorId) {
        this.commonIntentService.onError(context, errorId);
    }
}
