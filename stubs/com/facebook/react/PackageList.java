/* Stand-in for React Native's generated PackageList: the autolinked packages, none in this build. */
package com.facebook.react;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(Application application) {}

  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
