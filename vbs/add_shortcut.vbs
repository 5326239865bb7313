' Adds a shortcut to iTunesDSM in the user's Startup folder, so iTunesDSM starts when Windows starts.
' The program folder is the parent of this script's vbs folder.
Set shell = CreateObject("WScript.Shell")
Set fso = CreateObject("Scripting.FileSystemObject")
programDir = fso.GetParentFolderName(fso.GetParentFolderName(WScript.ScriptFullName))
Set shortcut = shell.CreateShortcut(shell.SpecialFolders("Startup") & "\iTunesDSM.lnk")
shortcut.TargetPath = programDir & "\iTunesDSM.exe"
shortcut.WorkingDirectory = programDir
shortcut.Save
