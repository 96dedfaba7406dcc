package app.goals.deeplink;
