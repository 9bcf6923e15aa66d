/*
 * Presents one row of a DataHolder as a Game, reading each property from the row through the
 * columns named in GameColumns. Equality, hashing and the text form all use GameEntity's static
 * helpers. Freezing and parcelling first copy the row into a GameEntity, so what is kept or
 * written is that copy and not the row reference.
 */
package com.google.android.gms.games.internal.game;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;

public final class GameRef
  extends DataBufferRef
  implements Game
{
  /**
   * Column names to read; each getter passes one of them to the inherited typed reader for this
   * ref's row.
   */
  private final GameColumns columns;
  
  public GameRef(DataHolder holder, int index, GameColumns columns)
  {
    super(holder, index);
    this.columns = columns;
  }
  
  public final Object toEntity()
  {
    return new GameEntity(this);
  }
  
  /**
   * Freezable: the frozen copy is the same GameEntity as toEntity's.
   */
  @Override
  public final Game freeze()
  {
    return (Game)toEntity();
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    // Uses GameEntity's helper, so a ref and an entity are compared by the same rules.
    return GameEntity.equalsOf(this, obj);
  }
  
  @Override
  public final int hashCode()
  {
    return GameEntity.hashCodeOf(this);
  }
  
  @Override
  public final String toString()
  {
    return GameEntity.toStringOf(this);
  }
  
  @Override
  public final long getLastPlayedTimestamp()
  {
    return getLong(this.columns.lastPlayedTimestamp);
  }
  
  @Override
  public final String getDisplayName()
  {
    return getString(this.columns.displayName);
  }
  
  @Override
  public final String getDeveloperName()
  {
    return getString(this.columns.developerName);
  }
  
  @Override
  public final Uri getFeaturedImageUri()
  {
    return parseUri(this.columns.featuredImageUri);
  }
  
  @Override
  public final Uri getHiResImageUri()
  {
    return parseUri(this.columns.hiResImageUri);
  }
  
  @Override
  public final Uri getIconImageUri()
  {
    return parseUri(this.columns.iconImageUri);
  }
  
  @Override
  public final int describeContents()
  {
    return 0;
  }
  
  /**
   * Writes a GameEntity copy rather than the row, so the parcel holds plain values.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    ((GameEntity)toEntity()).writeToParcel(dest, flags);
  }
}
