#!/bin/bash
# The start command: builds, then starts the server stand-in and runs SplashActivity in Robolectric,
# which plays the phone (src/test/java/phone/Phone.java). Commands come from standard input
# (help lists them), e.g.  printf 'wait 3\ntap 登录\n' | ./start.sh
# An argument names another launcher entry: ./start.sh MenuActivity or ./start.sh VoiceShowFrameworkActivityGroup
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$PWD/target/phone.cp" </dev/null >&2
# Robolectric draws screenshots with its native graphics where it ships them for the platform
case "$(uname -s)/$(uname -m)" in
	Linux/x86_64 | Darwin/*) graphics=NATIVE ;;
	*) graphics=LEGACY ;;
esac
exec java -Dfile.encoding=UTF-8 -Drobolectric.graphicsMode=$graphics -Djava.library.path=target/native -Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/phone.cp)" phone.Phone "$@"
