/*
 * Read-only description of one game: its display name, developer, last-played timestamp and three
 * image URIs. It can be put in a Parcel and frozen into a stable copy.
 */
package com.google.android.gms.games.internal.game;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface Game
  extends Parcelable, Freezable<Game>
{
  public abstract long getLastPlayedTimestamp();
  
  public abstract String getDisplayName();
  
  public abstract String getDeveloperName();
  
  public abstract Uri getIconImageUri();
  
  public abstract Uri getHiResImageUri();
  
  public abstract Uri getFeaturedImageUri();
}
