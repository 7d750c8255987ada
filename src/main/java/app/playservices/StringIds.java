/*
 * Holds one compile-time int constant, stringId.
 */
package app.playservices;

public final class StringIds
{
  public static final int stringId = 2131689515;
}
