/*
 * Immutable value for one font choice, made of a name plus a flag marking it custom. Equality and
 * hashing use both fields, so two entries with the same name but different flags are distinct.
 */
package app.picker;

import kotlin.jvm.internal.Intrinsics;

public final class FontEntry {
   public final String name;
   public final boolean custom;

   public FontEntry(String name, boolean custom) {
      super();
      Intrinsics.checkNotNullParameter(name, "name");
      this.name = name;
      this.custom = custom;
   }

   @Override
   public String toString() {
      return "FontItem(name=" + this.name + ", " + "custom=" + this.custom + ")";
   }

   @Override
   public int hashCode() {
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false, combined with the
      // name's hash by the usual multiplier of 31.
      return this.name.hashCode() * 31 + (this.custom ? 1231 : 1237);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FontEntry)) {
         return false;
      } else {
         FontEntry entry = (FontEntry)other;
         if (!Intrinsics.areEqual(this.name, entry.name)) {
            return false;
         } else {
            return this.custom == entry.custom;
         }
      }
   }
}
