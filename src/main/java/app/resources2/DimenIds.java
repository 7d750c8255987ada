/*
 * Holds one compile-time int constant, dimenId.
 */
package app.resources2;

public final class DimenIds
{
  public static final int dimenId = 0x7f070068;
}
