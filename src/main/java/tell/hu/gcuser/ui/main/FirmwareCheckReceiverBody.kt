package tell.hu.gcuser.ui.main

// firmware check result is ignored
internal val firmwareCheckReceiverBody: (Boolean) -> Unit = { isUpdated: Boolean ->
}
