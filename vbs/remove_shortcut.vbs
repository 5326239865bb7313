' Removes the iTunesDSM shortcut from the user's Startup folder.
Set shell = CreateObject("WScript.Shell")
Set fso = CreateObject("Scripting.FileSystemObject")
shortcutPath = shell.SpecialFolders("Startup") & "\iTunesDSM.lnk"
If fso.FileExists(shortcutPath) Then
    fso.DeleteFile shortcutPath
End If
