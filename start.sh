#!/bin/sh
# Starts the app under Robolectric with the backend stand-in; then type commands (show, click ID, type ID TEXT,
# back, shot FILE.png, wait [MS], peer METHOD [ARGS], quit). Optional argument: an activity class to open instead
# of the manifest's launcher. Port of the stub server: -Dlancare.port in JAVA_OPTS (default any free port).
cd "$(dirname "$0")" || exit 1
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt >&2 || exit 1
exec java $JAVA_OPTS -Drobolectric.usePreinstrumentedJars=false -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.mitano.lancareweb.launcher.Launcher "$@"
