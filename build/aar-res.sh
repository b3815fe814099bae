#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into $1 into
#  - library classes unpacked into $3 (target/classes: on the compile and test classpath),
#  - R.java for the app package and every library package (into $4),
#  - a resources APK ($5) for Robolectric, compiled by aapt v1 against API 29 framework-res.
# Usage: aar-res.sh AAR_DIR WORK_DIR CLASSES_DIR GEN_DIR RES_APK MANIFEST APP_RES_DIR [APP_ASSETS_DIR]
# The framework's own library packages get an R from the app's one res/ folder too.
set -euo pipefail
AARS=$1 WORK=$2 CLASSES=$3 GEN=$4 APK=$5 MANIFEST=$6 APPRES=$7 ASSETS=${8:-}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aar-res: needs Debian packages aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$WORK" "$GEN"; mkdir -p "$WORK" "$GEN" "$CLASSES"
ARGS=(-S "$APPRES"); PKGS=(com.teldavo.cit teldavo.citnavigationlib com.teldavo.citpermissionlib)
# assets: the app's and the libraries' own, merged as the Android build merges them
mkdir -p "$WORK/assets"; [ -n "$ASSETS" ] && [ -d "$ASSETS" ] && cp -r "$ASSETS"/. "$WORK/assets"
for aar in "$AARS"/*.aar; do
  d=$WORK/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES"; done
  [ -d "$d/assets" ] && cp -rn "$d/assets"/. "$WORK/assets"
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 (Android 10) cannot read resources that need API > 29 or aapt2-only syntax: drop -v30+ folders
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  [ -n "$(find "$d/res" -type f -print -quit)" ] && ARGS+=(-S "$d/res")
done

ARGS+=(-A "$WORK/assets")

# Framework attrs known to API 29, then rewrite aapt2-only constructs (see fix-res.pl)
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' > "$WORK/fw-attrs.txt"
find "$WORK" -path '*/res/*' -name '*.xml' -print0 | perl "$(dirname "$0")/fix-res.pl" "$WORK/fw-attrs.txt"

# -S dirs: app first (wins), then libraries; R.java for the app package plus every library package
[ ${#PKGS[@]} -gt 0 ] && ARGS+=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${ARGS[@]}" -J "$GEN" -F "$APK"
echo "aar-res: $(ls "$AARS"/*.aar | wc -l) AARs, R for app + ${#PKGS[@]} library packages -> $APK"
