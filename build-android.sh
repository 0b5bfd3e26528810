#!/bin/bash
# Android build steps Maven has no plugin for. Called by maven-antrun-plugin in generate-sources:
#   build-android.sh <basedir> <build dir>
# 0. copy src/main/java, less the files and folders named in build-excluded.txt, to target/src-main
# 1. unzip each AAR (copied by maven-dependency-plugin to target/aar/{main,test}/*.aar),
#    its classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test-only AARs)
# 2. copy the AARs' res/, filter what aapt (API 29 framework) cannot compile
# 3. aapt: app res + AAR res -> R.java for the app and every AAR package, resources apk
# 4. BuildConfig, and com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST=$B/src/main/AndroidManifest.xml
X=$T/aar-x           # unzipped AARs
RES=$T/aar-res       # filtered copies of their res/
GEN=$T/generated-sources/r
SRC=$T/src-main

# ---- 0. sources in the build -------------------------------------------------------------------
rm -rf "$SRC"; mkdir -p "$SRC"; cp -r "$B/src/main/java/." "$SRC/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/build-excluded.txt" | while read -r p; do
  [ -n "$p" ] && rm -rf "${SRC:?}/$p"
done

unz() { # unz <zip> <dest>
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else python3 - "$@" <<'PY'
import sys, zipfile
zipfile.ZipFile(sys.argv[1]).extractall(sys.argv[2])
PY
  fi
}

# ---- 1. classes ------------------------------------------------------------------------------
stamp=$T/aar-x.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -name '*.aar' -newer "$stamp" | head -1)" ]; then
  rm -rf "$X"
  for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    mkdir -p "$out/META-INF"
    for aar in "$T/aar/$scope"/*.aar; do
      [ -f "$aar" ] || continue
      n=$(basename "$aar" .aar); d=$X/$scope/$n
      mkdir -p "$d"; unz "$aar" "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        tmp=$d/.classes; rm -rf "$tmp"; mkdir -p "$tmp"; unz "$j" "$tmp"
        # several AARs ship META-INF/<same name>.kotlin_module: keep each under a unique name
        for m in "$tmp"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$tmp/META-INF/${n}__$(basename "$m")"; done
        rm -f "$tmp/META-INF/MANIFEST.MF" "$tmp/module-info.class"
        cp -r "$tmp"/. "$out"/; rm -rf "$tmp"
      done
    done
  done
  touch "$stamp"
fi

# ---- 2. library res, filtered ------------------------------------------------------------------
rm -rf "$RES"; mkdir -p "$RES"
S_ARGS=(-S "$B/src/main/res")
PKGS=()
for d in "$X"/main/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a package whose R.java the sources hold already (with its literal ids) gets no generated one
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] && [ ! -f "$SRC/${pkg//.//}/R.java" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$RES/$n"
  S_ARGS+=(-S "$RES/$n")
done
# aapt (v1) cannot read some of what aapt2-era libraries ship; rewrite it:
#  a) android:lStar (API 31) is unknown to the API 29 framework-res.apk. In a declare-styleable
#     it becomes a private attr compat_android_lStar, renamed back in R.java below, so
#     R.styleable.ColorStateListItem_android_lStar exists; in styles and color XML it is dropped
#  b) <macro> (aapt2 only): inline every @macro/name reference, drop the definitions
#  c) <id name=".."/> shorthand -> <item type="id" name=".."/>
#  d) the same android: attr twice in one declare-styleable: keep the first; an android: attr with
#     a format inside a declare-styleable is a redefinition for aapt: drop the format
#  e) folders for API 30+ name framework resources the API 29 apk lacks: drop them
#  f) <dimen>30%</dimen>: <item type="dimen" format="fraction">
#  g) @id/x before any @+id/x (aapt2 resolves forward, aapt does not): use @+id in layouts
find "$RES" -mindepth 2 -maxdepth 2 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' | xargs -r rm -rf
find "$RES" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$RES" --include='*.xml' \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > "$T/macros.sed" || true
grep -rlZ '@macro/' "$RES" --include='*.xml' | xargs -0 -r sed -i -E -f "$T/macros.sed"
find "$RES" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<attr name="android:lStar"[^>]*/>#<attr name="compat_android_lStar" format="float"/>#' \
  -e '/<item name="android:lStar">[^<]*<\/item>/d' \
  -e 's/ android:lStar="[^"]*"//g' \
  -e '/<macro name=/d' \
  -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
for f in "$RES"/*/values*/*.xml; do
  grep -q '<declare-styleable' "$f" || continue
  awk '/<declare-styleable/ { inds = 1; split("", seen) }
       inds && /<attr / && /name="/ { n = $0; sub(/.*name="/, "", n); sub(/".*/, "", n)
                                      if ((n in seen) && /\/>/) next; seen[n] = 1 }
       /<\/declare-styleable>/ { inds = 0 }
       { print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done

# ---- 3. aapt -----------------------------------------------------------------------------------
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${S_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  $([ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets") \
  -F "$T/resources.ap_"
find "$GEN" -name R.java -print0 | xargs -0 sed -i -E 's/_compat_android_lStar( ?=)/_android_lStar\1/'

# ---- 4. BuildConfig, Robolectric test config ---------------------------------------------------
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$GEN/${pkg//.//}"
cat > "$GEN/${pkg//.//}/BuildConfig.java" <<JAVA
package $pkg;

/** Made by build-android.sh: this is the release build, on the live (not mocked) APIs. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$pkg";
  public static final String BUILD_TYPE = "release";
  public static final boolean MOCK = false;
}
JAVA
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$pkg
android_merged_assets=$B/src/main/assets
PROPS
echo "android resources: $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages, apk $(du -k "$T/resources.ap_" | cut -f1) KiB"
