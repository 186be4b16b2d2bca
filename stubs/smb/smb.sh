#!/usr/bin/env bash
# Starts the project's SMB host (stubs/smb/smb.conf) unless one already answers on 127.0.0.1:445:
# writes its config and user under target/smb, adds the user hifi (password music), starts smbd.
# Needs Debian's samba and root (port 445).
set -euo pipefail
cd "$(dirname "$0")/../.."
up() { (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null; }
up && exit 0
dir=$(pwd)
run=$dir/target/smb
user=$(id -un)
mkdir -p "$run/private" "$run/lock" "$run/state" "$run/cache" "$run/ncalrpc"
sed -e "s|@DIR@|$dir|g" -e "s|@RUN@|$run|g" -e "s|@USER@|$user|g" stubs/smb/smb.conf > "$run/smb.conf"
echo "$user = hifi" > "$run/users.map"
printf 'music\nmusic\n' | smbpasswd -c "$run/smb.conf" -s -a "$user" >/dev/null
smbd -D -s "$run/smb.conf"
for _ in $(seq 50); do up && exit 0; sleep 0.2; done
echo "smbd did not start: see $run/log.smbd" >&2
exit 1
