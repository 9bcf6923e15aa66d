/*
 * Public measurement API that holds a MeasurementDelegate and forwards every instance call to it,
 * mostly to a delegate method of the same name, returning the delegate's result unchanged. The two
 * static factories do not build an AppMeasurement themselves. They obtain a delegate from
 * MeasurementDelegate, optionally with configuration, and return the AppMeasurement that delegate
 * hands back.
 */
package com.google.android.gms.measurement.appmeasurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import lib.play.services.base.internal.measurement.MeasurementDelegate;

import java.util.List;
import java.util.Map;

public class AppMeasurement
{
  /**
   * Receives every call; it is set once in the constructor and never replaced.
   */
  private final MeasurementDelegate delegate;
  
  /**
   * The returned object comes from the delegate's getAppMeasurement and is not newly built here.
   */
  public static AppMeasurement getInstance(Context context)
  {
    return MeasurementDelegate.getInstance(context).getAppMeasurement();
  }
  
  public AppMeasurement(MeasurementDelegate delegate)
  {
    this.delegate = delegate;
  }
  
  public void logEvent(String name, String type, Bundle extras)
  {
    this.delegate.logEvent(name, type, extras);
  }
  
  public void clearConditionalUserProperty(Bundle params)
  {
    this.delegate.clearConditionalUserProperty(params);
  }
  
  public String getAppInstanceId()
  {
    return this.delegate.getAppInstanceId();
  }
  
  public String getGmpAppId()
  {
    return this.delegate.getGmpAppId();
  }
  
  public String getCurrentScreenName()
  {
    return this.delegate.getCurrentScreenName();
  }
  
  /**
   * Same lookup as getInstance, except that the four extra arguments go to the delegate unchanged
   * to configure it.
   */
  public static AppMeasurement getInstanceWithConfig(Context context, String schi, String token, String urlProtocol, Bundle metadata)
  {
    return MeasurementDelegate.getInstanceWithConfig(context, schi, token, urlProtocol, metadata).getAppMeasurement();
  }
  
  public void setUserId(String id)
  {
    this.delegate.setUserId(id);
  }
  
  public String getSessionId()
  {
    return this.delegate.getSessionId();
  }
  
  /**
   * Calls processBundle with true and returns its bundle. setConditionalUserProperty makes the
   * same call with false and discards the result.
   */
  public Bundle getEventParameters(Bundle keysArray)
  {
    return this.delegate.processBundle(keysArray, true);
  }
  
  public int getMaxUserPropertyCount(String name)
  {
    return this.delegate.getMaxUserPropertyCount(name);
  }
  
  public void setUserProperty(String name, String type, Object data)
  {
    this.delegate.setUserProperty(name, type, data);
  }
  
  public String getAppName()
  {
    return this.delegate.getAppName();
  }
  
  public Map<String, Object> getUserProperties(String name, String type, boolean verbose)
  {
    return this.delegate.getUserProperties(name, type, verbose);
  }
  
  public void setDefaultEventParameters(String appId, String eventName, Bundle params)
  {
    this.delegate.setDefaultEventParameters(appId, eventName, params);
  }
  
  public List<Bundle> getConditionalUserProperties(String appId, String eventName)
  {
    return this.delegate.getConditionalUserProperties(appId, eventName);
  }
  
  public long getSessionDuration()
  {
    return this.delegate.getSessionDuration();
  }
  
  public void setSessionTimeout(String namespace)
  {
    this.delegate.setSessionTimeout(namespace);
  }
  
  public void setConditionalUserProperty(Bundle params)
  {
    this.delegate.processBundle(params, false);
  }
  
  public void setCurrentScreen(Activity activity, String namespace, String token)
  {
    this.delegate.setCurrentScreen(activity, namespace, token);
  }
}
