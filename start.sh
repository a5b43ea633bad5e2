#!/usr/bin/env bash
# Starts the stand-in backend server on 127.0.0.1 and then the app under Robolectric, as a phone
# would. Actions come from standard input, one a line (see src/test/java/com/mellavik/host/AppHost.java).
set -euo pipefail
cd "$(dirname "$0")"
PORT=${TF_SERVER_PORT:-18080}
mvn -B -q test-compile >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" com.mellavik.stubserver.StubServer "$PORT" >target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 50); do grep -q listening target/server.log 2>/dev/null && break; sleep 0.1; done
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "$CP" com.mellavik.host.AppHost 2>target/app.log
