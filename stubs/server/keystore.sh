#!/usr/bin/env bash
# Makes the server stand-in's self-signed keystore (also the app's trust store in tests) unless it exists.
set -eu
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$1" -storepass stubpass -keypass stubpass -dname CN=api.shop.example \
  -ext SAN=dns:api.shop.example,dns:open.shop.example,dns:api.example,dns:open.corner-market.example,dns:open.api-host.example,dns:open.store.example,dns:open.shop-api.example,dns:open.shop-service.example,dns:api.store.example,dns:api.market.example,dns:open.storefront.example,dns:api.shopping-service.example,dns:open.store-api.example,dns:open.service.example
