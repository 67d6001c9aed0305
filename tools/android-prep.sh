#!/usr/bin/env bash
# android-prep.sh TARGET_DIR MANIFEST APP_RES
# 1. unpacks target/aar-files/<scope>/*.aar (copied there by maven-dependency-plugin)
#    and puts each classes.jar (+ libs/*.jar) into target/classes (compile/runtime) or target/test-classes (test);
# 2. runs aapt: R.java for the app package and every AAR package that has resources,
#    plus target/app-res.apk (same ids) for Robolectric; then slims library R classes to their R.txt.
# Needs: apt-get install -y aapt android-framework-res unzip python3
set -euo pipefail
target=$1 manifest=$2 appres=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip python3; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip python3" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
resdirs=() pkgs=()
# unpacking and res fixing run again only when the set of AARs changes (aapt always runs)
stamp=$target/aar/.unpacked
list=$(ls "$target"/aar-files/*/*.aar 2>/dev/null | sort)
fresh=1; [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ] && fresh=0
for scope in compile runtime test; do
  [ -d "$target/aar-files/$scope" ] || continue
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    d=$target/aar/$scope/$(basename "$aar" .aar)
    if [ $fresh = 1 ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d" -x 'jni/*' 'assets/*' 'proguard.txt' 'lint.jar' 'public.txt' 2>/dev/null || [ $? -eq 11 ]
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
    fi
    if [ $scope != test ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      resdirs+=("$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
fake=$target/aar/fake-res
# rewrite AAR res (copies under target/) for aapt v1 + API 29; app res is only scanned
[ $fresh = 1 ] && python3 "$(dirname "$0")/aar-res-fix.py" "$fw" "$fake" "ro:$appres" "${resdirs[@]}"
resargs=(); for r in "${resdirs[@]}" "$fake"; do resargs+=(-S "$r"); done
rout=$target/generated-sources/r apk=$target/app-res.apk
rm -rf "$rout"; mkdir -p "$rout"
extra=$(IFS=:; echo "${pkgs[*]-}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" -S "$appres" "${resargs[@]}" \
  --extra-packages "${extra:+$extra:}$APP_EXTRA_PACKAGES" \
  -J "$rout" -F "$apk"
{ set +x; } 2>/dev/null
# styleable indices of API 30+ android attrs were generated as *_android__X: give them their real names
grep -rl '_android__' "$rout" | xargs -r sed -i 's/_android__/_android_/g'
python3 "$(dirname "$0")/r-slim.py" "$rout" "$target"/aar/compile/* "$target"/aar/runtime/*
echo "$list" > "$stamp"
echo "android-prep: R.java for $(find "$rout" -name R.java | wc -l) packages, $apk"
