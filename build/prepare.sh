#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): opens the AARs, jetifies the libraries that still
# use android.support, puts their classes into target/classes and compiles all resources with
# Debian's aapt into target/tf.apk and R sources for the app, its modules and the libraries.
set -euo pipefail
T="$1"; JCP="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MODULES="tf core base_lib base_res home articles my pay order msg education component_ui component_webview component_imgchoose"

if [ ! -f "$T/deps/.opened" ]; then
  rm -rf "$T/deps/open" "$T/deps/jetified"; mkdir -p "$T/deps/open" "$T/deps/jetified" "$T/classes" "$T/test-classes"
  args=()
  for f in "$T"/deps/jetify/*; do args+=("$f" "$T/deps/jetified/jet-$(basename "$f")"); done
  java -cp "$JCP" build/Jetify.java "${args[@]}"
  open_into() { # $1 archive, $2 classes dir
    local name; name=$(basename "$1"); name=${name%.*}
    mkdir -p "$T/deps/open/$name"; unzip -qo "$1" -d "$T/deps/open/$name"
    for j in "$T/deps/open/$name/classes.jar" "$T"/deps/open/"$name"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
    done
    return 0
  }
  for f in "$T"/deps/aar/*.aar "$T"/deps/jetified/*.aar; do open_into "$f" "$T/classes"; done
  for f in "$T"/deps/jetified/*.jar; do unzip -qo "$f" -x 'META-INF/*' -d "$T/classes"; done
  for f in "$T"/deps/test-aar/*.aar; do open_into "$f" "$T/test-classes"; done
  touch "$T/deps/.opened"
fi

res=(-S src/main/res)
pkgs=""
for d in "$T"/deps/open/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  case "$d" in */monitor-*|*/espresso-*) continue;; esac
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$p"
done
for m in $MODULES; do pkgs="$pkgs:com.mellavik.$m"; done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" --extra-packages "${pkgs#:}" -J "$T/generated-sources/r" -F "$T/tf.apk"
