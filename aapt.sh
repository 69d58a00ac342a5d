#!/bin/bash
# Links the app's resources with Debian's aapt2 into target/app.ap_, the package that Robolectric
# reads. Every id keeps the value that R.java gives it; R.java stays the app's R.
set -e
cd "$(dirname "$0")"
out=target/aapt
rm -rf "$out"
mkdir -p "$out"
awk '/static final class/ { tipo = $5 }
	tipo != "styleable" && /static final int [A-Za-z0-9_]+ = [0-9]+;/ {
		sub(";", "", $7); printf "com.zenralin.garreto:%s/%s = 0x%08x\n", tipo, $5, $7 }' \
	src/main/java/com/zenralin/garreto/R.java > "$out/ids.txt"
aapt2 compile --dir src/main/res -o "$out/res.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
	--stable-ids "$out/ids.txt" -A src/main/assets -o target/app.ap_ "$out/res.zip"
