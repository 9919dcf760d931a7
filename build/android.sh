#!/usr/bin/env bash
# Called by maven-antrun (generate-sources) from the project root, with JAVA, JETIFIER_CP, APP_PACKAGE set.
# AARs copied by maven-dependency-plugin to target/aar/{main,test}: jetify those still on android.support,
# unzip their jars into target/classes (test-only ones into target/test-classes), then run aapt once.
set -euo pipefail
T=target; X=$T/aar/x; rm -rf "$X"; mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r
jet=()
for f in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); s=$(basename "$(dirname "$f")")
  [ "$s" = test ] && [ -e "$T/aar/main/$n.aar" ] && continue
  mkdir -p "$X/$s/$n"; unzip -qo "$f" -d "$X/$s/$n"
  case $n in androidx.*) continue;; esac  # AndroidX itself keeps some android.support AIDL names
  if { [ -f "$X/$s/$n/classes.jar" ] && unzip -p "$X/$s/$n/classes.jar" | grep -a 'android/support/' >/dev/null; } ||
     grep -rqs 'android\.support\.' "$X/$s/$n/AndroidManifest.xml" "$X/$s/$n/res"; then
    jet+=("$f" "$X/$s/$n.jetified.aar")
  fi
done
if [ ${#jet[@]} -gt 0 ]; then
  echo "jetify: $(for ((i = 0; i < ${#jet[@]}; i += 2)); do basename "${jet[i]}" .aar; done | tr '\n' ' ')"
  "$JAVA" -cp "$JETIFIER_CP" build/Jetify.java "${jet[@]}"
  for ((i = 1; i < ${#jet[@]}; i += 2)); do d=${jet[i]%.jetified.aar}; rm -rf "$d"; unzip -qo "${jet[i]}" -d "$d"; done
fi
res=(); pkgs=()
for d in "$X"/main/* "$X"/test/*; do
  [ -d "$d" ] || continue
  case $d in */main/*) out=$T/classes;; *) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ "$out" = $T/classes ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && res+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
app=(-S src/main/res); [ -d src/main/assets ] && app+=(-A src/main/assets)
[ -d src/main/res ] || app=()
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${app[@]}" "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" "$APP_PACKAGE" > $T/test-classes/com/android/tools/test_config.properties
