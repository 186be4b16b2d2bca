#!/usr/bin/env bash
# The start: builds if needed, starts the SMB host, then boots the app (SlidingApplication and the
# launcher SplashActivity) under Robolectric and carries the actions read from standard input,
# one a line, until its end: tap, longtap, type, pull, swipe, key, back, wait, wifi, shot, dump (README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
bash stubs/smb/smb.sh || echo "start.sh: no SMB host, going on without it" >&2
exec java ${JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.jf.host.StartMain
