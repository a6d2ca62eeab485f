/*
 * Keeps a seconds counter on the main thread and hands a RemoteTimer to whoever started the
 * service. Each start command reads a Messenger from the intent extras and sends it message 1001
 * carrying a new RemoteTimer. The receiver then drives counting through startTiming and stopTiming
 * and reads the count with getElapsedSeconds. Counting is a chain of delayed handler messages, one
 * tick per second.
 */
package com.valmetec.yourbike.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.valmetec.lib.util.Logger;

public class RidingService extends Service {

    private long elapsedSeconds = 0;// 骑行时间，秒为单位

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Resets the count when the service is destroyed.
        elapsedSeconds = 0;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Bundle bundle = intent.getExtras();
            // A missing intent, extras or Messenger entry throws here and is only logged by the
            // outer catch.
            Messenger messenger = (Messenger) bundle.get("Messenger");
            if( null != messenger){
                Message mainHandlerMessage = new Message();
                mainHandlerMessage.what = 1001;
                mainHandlerMessage.obj = new RemoteTimer();
                try {
                    messenger.send(mainHandlerMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class RemoteTimer implements ElapsedTimer {
        @Override
        public long getElapsedSeconds() {
            return RidingService.this.getElapsedSeconds();
        }

        @Override
        public void startTiming() {
            Message message = new Message();
            message.what = 0;
            // The first tick comes after one second and each tick schedules the next, so two calls
            // without stopTiming run two chains and count twice per second.
            tickHandler.sendMessageDelayed(message, 1000);
        }

        @Override
        public void stopTiming() {
            // Removing every pending what 0 message breaks all running chains.
            tickHandler.removeMessages(0);
        }
    }

    /**
     * Created while the service is constructed, so ticks run on the main thread.
     */
    private Handler tickHandler = new RemoteHandler();

    private class RemoteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (0 == msg.what) {
                elapsedSeconds++;
                Message message = new Message();
                message.what = 0;
                tickHandler.sendMessageDelayed(message, 1000);
            }
        }
    }
}
