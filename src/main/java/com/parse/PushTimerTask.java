/*
 * Timer task that forwards each timer tick to the service's handleTimer.
 */
package com.parse;

import java.util.TimerTask;

class PushTimerTask extends TimerTask {

  final PushService service;  

  PushTimerTask(PushService service) {
      this.service = service;
  }
  public void run() {
    service.handleTimer();
  }

}
